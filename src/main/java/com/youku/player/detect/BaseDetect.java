/*
 * Runs blocking reachability probes against three fixed hosts or a given host and wraps each
 * outcome in a ProbeResult. Subclasses call these probes from the shared EXECUTORS thread, and log
 * writes under TAG.
 */
package com.youku.player.detect;

import android.text.TextUtils;

import com.draralor.utils.Logger;
import com.youku.player.detect.ipinfo.ProbeResult;
import com.youku.player.detect.tools.PingTask;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class BaseDetect {
	protected static final String TAG = "UPS_DETECT";
	private static final String UPS_HOST = "ups.player.example";
	private static final String BAIDU_HOST = "www.baidu.com";
	private static final String ZHANGBEI_HOST = "stats.player.example";

	/**
	 * One worker thread, static and so shared by every subclass, so queued detections run one at a
	 * time in submission order.
	 */
	protected static ExecutorService EXECUTORS = Executors
			.newSingleThreadExecutor();

	protected ProbeResult getUpsPing() {
		return getPing(UPS_HOST);
	}

	protected ProbeResult getBaiduPing() {
		return getPing(BAIDU_HOST);
	}

	protected ProbeResult getZhangbeiPing() {
		return getPing(ZHANGBEI_HOST);
	}

	protected ProbeResult getOtherUrl(String url) {
		return getPing(url);
	}

	/**
	 * Returns null only when constructing the PingTask throws; if ping() itself throws, a result
	 * is still built from whatever the task recorded.
	 */
	private ProbeResult getPing(String url) {
		PingTask pingBaidu = null;
		try {
			pingBaidu = new PingTask(url);
			pingBaidu.ping();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pingBaidu != null ? new ProbeResult(pingBaidu.getOutput(),
				pingBaidu.isReachable(), pingBaidu.getElapsedMillis()) : null;
	}

	protected void log(String info) {
		Logger.v(TAG, info);
	}

	/**
	 * Gives the host part of a URL, or an empty string for null, empty or malformed input; a bare
	 * host name with no protocol also fails URL parsing and yields an empty string.
	 */
	public static String getDomain(String curl) {
		// 获取域名
		String strDomain = "";
		if (TextUtils.isEmpty(curl)) {
			return strDomain;
		}
		try {
			URL url = new URL(curl);
			strDomain = url.getHost();
		} catch (MalformedURLException e) {
		}
		return strDomain;
	}
}
