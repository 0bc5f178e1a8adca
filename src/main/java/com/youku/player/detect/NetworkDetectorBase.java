/*
 * Shared base for the network reporters. Subclasses queue their work on one static single-thread
 * executor and call the probe methods. Each probe runs a PingTask and wraps its output,
 * reachability and elapsed time in a ProbeResult. extractHost turns a URL string into the host to
 * probe.
 */
package com.youku.player.detect;

import android.text.TextUtils;

import com.draralor.utils.LOG_MODULE;
import com.draralor.utils.SDKLogger;
import com.youku.player.detect.ipinfo.ProbeResult;
import com.youku.player.detect.tools.PingTask;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class NetworkDetectorBase {
    final protected static LOG_MODULE   logModule         = LOG_MODULE.NETWORK;
    /**
     * Static, so every subclass instance shares this one thread, and queued tasks run one at a
     * time in submission order.
     */
    protected static ExecutorService    executor          = Executors.newSingleThreadExecutor(); // 串行任务

    /**
     * Ping: UPS地址
     */
    protected ProbeResult probeUps() {
        return probe("");
    }

    /**
     * Ping: 百度
     */
    protected ProbeResult probeBaidu() {
        return probe("");
    }

    /**
     * Ping: 本地
     */
    protected ProbeResult probeLocal() {
        return probe("");
    }

    /**
     * Ping: 指定的host
     * 
     * @param hostUrl 待ping的host
     */
    protected ProbeResult probeHost(final String hostUrl) {
        ProbeResult pr;
        pr = probe(hostUrl);
        return pr;
    }

    /**
     * Returns null only when the PingTask constructor throws. If ping() itself throws, the
     * exception is printed and a result is still built from whatever the task holds.
     */
    private ProbeResult probe(String host) {
        PingTask pt = null;
        ProbeResult result = null;

        try {
            pt = new PingTask(host);
            pt.ping();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (pt != null) {
            result = new ProbeResult(pt.getOutput(), pt.isReachable(), pt.getElapsedMillis());
        }
        return result;
    }

    protected void logMessage(String msg) {
        SDKLogger.v(logModule, msg);
    }
    
    
    /**
     * 从url中提取host，失败时返回空串
     */
    public static String extractHost(String hostUrl){
        String host = "";
        if (!TextUtils.isEmpty(hostUrl)) {
            try {
                URL url = new URL(hostUrl);
                host = url.getHost();
            } catch (MalformedURLException e) {
            }
        }
        return host;
    }
}
