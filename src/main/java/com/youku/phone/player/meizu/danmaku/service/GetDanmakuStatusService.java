/*
 * Asks the open API for a video's danmaku settings and passes the parsed fields to a callback.
 * getDanmakuStatus fills a sorted parameter map, signs it through SignUtils and builds a GET URL
 * on the ServiceDomain endpoint. It stores the URL and user agent in fields that
 * TaskGetDanmakuStatus reads on an AsyncTask worker thread. The JSON response's data object
 * supplies m_points and three flags for IGetDanmakuStatusCallback, while network, HTTP and parse
 * failures go to onFailure, both on that worker thread.
 */
package com.youku.phone.player.meizu.danmaku.service;

import android.os.AsyncTask;

import com.draralor.utils.Profile;
import com.meizu.media.video.youku.util.PluginUtils;
import com.youku.analytics.data.AnalyticsConfig;
import com.youku.phone.player.meizu.danmaku.util.Log;
import com.youku.phone.player.meizu.danmaku.util.Utils;
import com.youku.util.SignUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 获取弹幕状态<br>
 * 用法：<br>
 * 构造方法后getDanmakuStatus()方法
 * <blockquote><pre>
 * GetDanmakuStatusService service = new GetDanmakuStatusService();
 * service.getDanmakuStatus(vid, mPid, sUid, userAgent, sGuid, mAccessToken, onDanmakuStatusCallback);
 * </pre></blockquote><p>
 * 注意：
 * <ul>
 * <li>请求结果通过IGetDanmakuStatusCallback回调</li>
 */
public class GetDanmakuStatusService {
    /**
     * Used as both the connect and the read timeout, 15 * 1000 = 15000 ms each.
     */
    public static final int TIMEOUT = 15 * 1000;
    /**
     * Set by getDanmakuStatus before the task starts and read by the task later, so a new call on
     * the same instance replaces it.
     */
    private String mRequestUrl;
    private String mUserAgent;
    /**
     * May be null; each use below checks it first.
     */
    private IGetDanmakuStatusCallback mCallback;

    /**
     * Sorted by key and never cleared, so on a reused instance keys from an earlier call stay
     * unless the new call puts the same key again.
     */
    private TreeMap<String, String> paramMap = new TreeMap<>();

    /**
     * @param vid 视频id
     * @param pid 应用id
     * @param sUid 播放器中sUid初始值
     * @param userAgent HTTP请求头中的User-Agent字段
     * @param sGuid 播放器中sGuid初始值
     * @param accessToken 认证令牌
     * @param callback 获取弹幕状态结果回调
     */
    public void getDanmakuStatus(String vid, String pid, String sUid, String userAgent, String sGuid, String accessToken, IGetDanmakuStatusCallback callback) {
        mCallback = callback;
        // Base parameters go in first, so the puts that follow overwrite any key they share.
        paramMap.putAll(Utils.getInitParam(sGuid, sUid));
        paramMap.put("pid", pid);
        paramMap.put("vid", vid);
        paramMap.put("access_token", accessToken);
        // The list and send requests use the same endpoint; this action value is what differs from
        // theirs, and it is signed with the other keys.
        paramMap.put("action", "youku.barrage.profile.cp");
        
        try {
            // Replaced only when signParams returns; if it or the key lookup throws, the unsigned
            // map is kept and the request still goes out.
            paramMap = new TreeMap<>(SignUtils.signParams(paramMap, PluginUtils.getAppKey(Profile.getContext()), PluginUtils.getAppSecret(Profile.getContext())));
        } catch (Exception e) {
            e.printStackTrace();
        }

        Iterator<Map.Entry<String, String>> entries = paramMap.entrySet().iterator();
        StringBuilder param = new StringBuilder();
        Map.Entry<String, String> entry;
        try {
            // If appendParam throws, the loop stops and the query keeps only the entries appended
            // so far.
            while (entries.hasNext()) {
                entry = entries.next();
                SignUtils.appendParam(param, entry.getKey(), entry.getValue());
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        StringBuilder builder = new StringBuilder();
        // The endpoint is read from ServiceDomain at this moment, so a later change of domain does
        // not affect this request.
        builder.append(ServiceDomain.getServiceDomain()).append("?").append(param.toString());
        mRequestUrl = builder.toString();
        // Drops one trailing separator, e.g. "...?a=1&b=2&" becomes "...?a=1&b=2".
        if (mRequestUrl.endsWith("&")) {
            mRequestUrl = mRequestUrl.substring(0, mRequestUrl.length() - 1);
        }

        mUserAgent = userAgent;
        // A new task on every call, since an AsyncTask instance can run only once.
        TaskGetDanmakuStatus danmakuTask = new TaskGetDanmakuStatus();
        danmakuTask.execute();
    }

    /**
     * Sends the prepared GET off the main thread; results go only through mCallback.
     */
    private class TaskGetDanmakuStatus extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            URL url;
            try {
                url = new URL(mRequestUrl);
                Log.d("GetDanmakuStatusService url = " + url);
                URLConnection connection = url.openConnection();
                connection.setConnectTimeout(TIMEOUT);
                connection.setReadTimeout(TIMEOUT);
                HttpURLConnection httpConnection = (HttpURLConnection) connection;
                httpConnection.setAllowUserInteraction(false);
                httpConnection.setInstanceFollowRedirects(true);
                httpConnection.setRequestMethod("GET");
                httpConnection.setRequestProperty("User-Agent", mUserAgent);
                httpConnection.setRequestProperty("deviceUid", AnalyticsConfig.deviceUid);
                httpConnection.setRequestProperty("deviceName", AnalyticsConfig.deviceName);

                httpConnection.connect();
                // On a network failure getResponseCode throws, which lands in the IOException
                // handler.
                int responseCode = httpConnection.getResponseCode();
                // Any status other than 200 is reported through onFailure.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = httpConnection.getInputStream();
                    String response = Utils.convertStreamToString(inputStream);
                    // Malformed JSON throws JSONException, reported as onFailure by the final
                    // Exception handler.
                    JSONObject result = new JSONObject(response);
                    // optJSONObject gives null when data is missing or not an object; that, or a
                    // data object whose m_points is absent or JSON null, reports failure.
                    JSONObject data = result.optJSONObject("data");
                    if (data == null || data.isNull("m_points")) {
                        if (mCallback != null) {
                            mCallback.onFailure();
                        }
                    } else {
                        // m_points is known present here, and optString gives it as text; each
                        // missing flag defaults to false, so a data object holding only m_points
                        // yields false for all three flags.
                        String mPoints = data.optString("m_points", "");
                        boolean danmuEnable = data.optBoolean("danmu_enable", false);
                        boolean danmuHidden = data.optBoolean("danmu_hidden", false);
                        boolean userShutUp = data.optBoolean("user_shut_up", false);
                        if (mCallback != null) {
                            try {
                                // The argument order differs from the read order: userShutUp comes
                                // second. Exceptions thrown by onSuccess are swallowed and do not
                                // lead to onFailure.
                                mCallback.onSuccess(mPoints, userShutUp, danmuEnable, danmuHidden);
                            } catch (Exception e) {
                            }
                        }
                    }
                } else if (mCallback != null) {
                    mCallback.onFailure();
                }
            } catch (MalformedURLException e) {
                // MalformedURLException and ProtocolException extend IOException, so they must be
                // caught before it; all four handlers log and report onFailure.
                Log.d("GetDanmakuStatusService request failed: " + e.toString());
                if (mCallback != null) {
                    mCallback.onFailure();
                }
            } catch (ProtocolException e) {
                Log.d("GetDanmakuStatusService request failed: " + e.toString());
                if (mCallback != null) {
                    mCallback.onFailure();
                }
            } catch (IOException e) {
                Log.d("GetDanmakuStatusService request failed: " + e.toString());
                if (mCallback != null) {
                    mCallback.onFailure();
                }
            } catch (Exception e) {
                Log.d("GetDanmakuStatusService request failed: " + e.toString());
                if (mCallback != null) {
                    mCallback.onFailure();
                }
            }

            return null;
        }

    }

    public interface IGetDanmakuStatusCallback {

        /**
         * Receives m_points as text, then the three flags in this order; a flag absent from the
         * response arrives as false.
         */
        public void onSuccess(String mPoints, boolean userShutUp, boolean danmuEnable, boolean danmuHidden);

        public void onFailure();

    }
}
