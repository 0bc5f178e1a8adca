/*
 * Builds one GET address for the video-info server from a PlayRequestParams and optional extra
 * pairs, then sends it on a new thread through the injected INetworkTask. The result's ConnectStat
 * gets the client's AntiTheftInfo attached, and a successful body is parsed by fastjson into a
 * VideoInfo. Both go to the callback, either possibly null. applyAntiTheftConfig must run before
 * requestVideoInfo for ckey to join the query, and its result stays in use for every later request
 * until it is replaced.
 */
package com.youku.upsplayer;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.youku.antitheftchain.DefaultAntiTheftChain;
import com.youku.antitheftchain.exception.AntiTheftChainException;
import com.youku.antitheftchain.interfaces.AntiTheftChainConfig;
import com.youku.upsplayer.data.AntiTheftInfo;
import com.youku.upsplayer.data.ConnectStat;
import com.youku.upsplayer.data.GetInfoResult;
import com.youku.upsplayer.data.RequestData;
import com.youku.upsplayer.module.VideoInfo;
import com.youku.upsplayer.network.INetworkTask;
import com.youku.upsplayer.request.PlayRequestParams;
import com.youku.upsplayer.request.RequestConfig;
import com.youku.upsplayer.util.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * The video-info client: builds the request's URL from the parameters, sends it through the
 * network task on a worker thread, parses the JSON answer into a VideoInfo and hands both to the
 * callback. The server's address is the setting "ups.host" (a system property), so that runs can
 * point it at this machine.
 */
public class UpsClient {
    private static final String TAG = "UpsClient";
    public static final String DEFAULT_HOST = "https://ups.example";
    public static final String PATH = "/ups/get.json";

    private final Context context;
    private final INetworkTask networkTask;
    /**
     * Null until applyAntiTheftConfig runs. buildUrl reads it for ckey, and the worker thread
     * attaches it to each request's ConnectStat.
     */
    private AntiTheftInfo antiTheftInfo;

    public UpsClient(Context context, INetworkTask networkTask) {
        this.context = context;
        this.networkTask = networkTask;
    }

    /**
     * Read on every call, so changing ups.host affects the next URL built. The host should not end
     * in '/', since PATH already starts with one.
     */
    public static String getHost() {
        return System.getProperty("ups.host", DEFAULT_HOST);
    }

    /** Makes the anti-theft key for the next request; a failure is kept and logged with it. */
    public void applyAntiTheftConfig(AntiTheftChainConfig config) {
        // A fresh object on each call, so a failure from an earlier config never carries over.
        antiTheftInfo = new AntiTheftInfo();
        antiTheftInfo.vid = config.getUserId();
        try {
            antiTheftInfo.ckey = new DefaultAntiTheftChain().handle(config);
        } catch (AntiTheftChainException e) {
            // With ckeyError set, buildUrl leaves ckey out of the query, but the error still
            // reaches the callback through ConnectStat.
            antiTheftInfo.ckeyError = true;
            antiTheftInfo.errorMsg = e.getMessage();
        }
    }

    public void requestVideoInfo(final PlayRequestParams params, final Map<String, String> extraParams,
            final RequestConfig config, final VideoInfoCallback callback) {
        // Built on the caller's thread, so the parameters and antiTheftInfo are read when
        // requestVideoInfo is called.
        final String url = buildUrl(params, extraParams);
        // One new thread per request and nothing joins it, so the callback is the only way the
        // outcome comes back.
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequestData request = new RequestData();
                request.url = url;
                request.connect_timeout = config.connectTimeout;
                request.read_timeout = config.readTimeout;
                request.cookie = config.cookie;
                request.agent = config.userAgent;
                GetInfoResult result = networkTask.getData(request);
                ConnectStat stat = result == null ? null : result.connectStat;
                VideoInfo videoInfo = null;
                if (stat != null) {
                    // Attached whether or not the connection succeeded, so the key's outcome is
                    // reported with every stat.
                    stat.antiTheftInfo = antiTheftInfo;
                    if (stat.connect_success) {
                        videoInfo = parse(result.data, stat);
                    }
                }
                // Reached whenever getData returns. videoInfo is null unless both the connection
                // and the parse succeeded, and stat is null when getData returned null.
                callback.onVideoInfoResult(videoInfo, stat);
            }
        }, "ups-request").start();
    }

    /** A body that is not a JSON object makes the request count as failed. */
    private static VideoInfo parse(String data, ConnectStat stat) {
        try {
            // Null or empty data is not parsed and counts as an empty answer.
            VideoInfo info = TextUtils.isEmpty(data) ? null : JSON.parseObject(data, VideoInfo.class);
            if (info == null) {
                // The parse can turn a connection that succeeded into a failure, so a 200 answer
                // with an unusable body reaches the callback as failed.
                stat.connect_success = false;
                stat.errMsg = "empty answer";
            }
            return info;
        } catch (RuntimeException e) {
            Logger.e(TAG, "parse failed: " + e);
            stat.connect_success = false;
            stat.errMsg = e.toString();
            return null;
        }
    }

    /**
     * Starts from host + PATH + '?' and appends "key=value&" for each non-empty value, so absent
     * fields are dropped, not sent empty.
     */
    String buildUrl(PlayRequestParams p, Map<String, String> extraParams) {
        StringBuilder sb = new StringBuilder(getHost()).append(PATH).append('?');
        append(sb, "vid", p.userId);
        append(sb, "client_ip", p.appKey);
        append(sb, "client_ts", p.secret);
        append(sb, "ccode", p.deviceId);
        append(sb, "utid", p.token);
        append(sb, "point", p.requestMode);
        append(sb, "download", p.download);
        append(sb, "media_type", p.quality);
        // Only password, lang, src and uei_seed are URL-encoded here; every other value goes into
        // the query as given.
        append(sb, "password", encode(p.playerParam));
        append(sb, "client_id", p.clientId);
        append(sb, "mac", p.mac);
        append(sb, "network", p.network);
        append(sb, "brand", p.deviceBrand);
        append(sb, "model", p.deviceModel);
        append(sb, "app_ver", p.sdkVersion);
        append(sb, "raw_vid", p.rawVid);
        append(sb, "video_stage", p.videoStage);
        append(sb, "lang", encode(p.language));
        append(sb, "dev_type", p.deviceType);
        append(sb, "encrypt", p.encryptFlag);
        append(sb, "play_type", p.playType);
        append(sb, "os_ver", p.systemVersion);
        append(sb, "src", encode(p.src));
        append(sb, "uei", p.ueiEncrypted);
        append(sb, "uei_seed", encode(p.ueiSeed));
        append(sb, "app_type", p.appType);
        // The key is sent only when one was made and making it did not fail.
        if (antiTheftInfo != null && !antiTheftInfo.ckeyError) {
            append(sb, "ckey", encode(antiTheftInfo.ckey));
        }
        if (extraParams != null) {
            // The caller's values go as given: the play path encodes those that need it itself.
            for (Map.Entry<String, String> e : extraParams.entrySet()) {
                append(sb, e.getKey(), e.getValue());
            }
        }
        // Drops the last character. That is the trailing '&', or the '?' itself when nothing was
        // appended: with every value empty, the URL is just host + "/ups/get.json".
        sb.setLength(sb.length() - 1);
        return sb.toString();
    }

    private static void append(StringBuilder sb, String key, String value) {
        // Null and "" are both skipped, so a null from encode becomes an absent parameter.
        if (!TextUtils.isEmpty(value)) {
            sb.append(key).append('=').append(value).append('&');
        }
    }

    private static String encode(String value) {
        if (value == null) {
            return null;
        }
        try {
            // Form encoding: a space becomes '+' and '&' becomes %26, so "a b&c" gives "a+b%26c".
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
