/*
 * Posts one danmaku for a video to the open API and reports only whether the server answered 200.
 * sendDanmaku adds the video, play time, content and properties to the base parameters in a sorted
 * map, signs it with SignUtils and appends it as a query string to the ServiceDomain endpoint. The
 * URL and user agent are kept in fields for TaskSendDanmaku, which sends the request on an
 * AsyncTask worker thread. Although the method is POST, all parameters travel in the URL and no
 * request body is written. ISendDanmakuCallback is called on that worker thread.
 */
package com.youku.phone.player.meizu.danmaku.service;

import android.os.AsyncTask;
import android.os.Build;

import com.draralor.utils.Profile;
import com.meizu.media.video.youku.util.PluginUtils;
import com.youku.analytics.data.AnalyticsConfig;
import com.youku.phone.player.meizu.danmaku.util.Log;
import com.youku.phone.player.meizu.danmaku.util.Utils;
import com.youku.util.SignUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * 发送弹幕请求服务<br>
 * 用法：<br>
 * 构造方法后sendDanmaku()方法
 * <blockquote><pre>
 * SendDanmakuService service = new SendDanmakuService();
 * service.sendDanmaku(vid, danmakuTime, content, properties, mPid, sUid, userAgent, sGuid, mAccessToken, onSendDanmakuCallback);
 * </pre></blockquote><p>
 * 注意：
 * <ul>
 * <li>请求结果通过ISendDanmakuCallback回调</li>
 */
public class SendDanmakuService {
    /**
     * 15 * 1000 = 15000 ms, applied as both the connect timeout and the read timeout.
     */
    public static final int TIMEOUT = 15 * 1000;
    /**
     * Built by sendDanmaku and read later by the task on its worker thread; a second call on the
     * same instance replaces it.
     */
    private String mRequestUrl;
    private String mUserAgent;
    /**
     * May be null; each use below checks it first.
     */
    private ISendDanmakuCallback mCallback;
    /**
     * Sorted by key and never cleared, so on a reused instance keys from an earlier call stay
     * unless the new call puts the same key again.
     */
    private TreeMap<String, String> paramMap = new TreeMap<>();

    /**
     * @param vid 视频id
     * @param playAt 视频播放时间戳
     * @param content 弹幕内容
     * @param properties 弹幕属性
     * @param pid 应用id
     * @param sUid 播放器中sUid初始值
     * @param userAgent HTTP请求头中的User-Agent字段
     * @param sGuid 播放器中sGuid初始值
     * @param accessToken 认证令牌
     * @param callback 发送弹幕结果回调
     */
    public void sendDanmaku(String vid, String playAt, String content, String properties, String pid, String sUid, String userAgent, String sGuid, String accessToken, ISendDanmakuCallback callback) {
        mCallback = callback;
        // Base parameters go in first, so the puts that follow overwrite any key they share.
        paramMap.putAll(Utils.getInitParam(sGuid, sUid));
        paramMap.put("pid", pid);
        paramMap.put("vid", vid);
        // playAt is already a String; the concatenation turns a null into the text "null" rather
        // than storing null.
        paramMap.put("playat", playAt + "");
        paramMap.put("content", content);
        // The key is "propertis" as written; changing it changes both the parameter the server
        // receives and the set that gets signed.
        paramMap.put("propertis", properties);
        paramMap.put("access_token", accessToken);
        paramMap.put("action", "youku.barrage.send.cp");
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
        TaskSendDanmaku danmakuTask = new TaskSendDanmaku();
        danmakuTask.execute();
    }

    /**
     * Sends the prepared POST off the main thread and turns the HTTP status into one callback
     * call.
     */
    private class TaskSendDanmaku extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            URL url;
            HttpURLConnection httpConnection = null;
            try {
                // Runs before the URL is opened, so on old platforms the keep-alive setting is
                // already in place when the connection is created.
                disableConnectionReuseIfNecessary();
                url = new URL(mRequestUrl);
                Log.d("SendDanmakuService url = " + url);
                URLConnection connection = url.openConnection();
                connection.setConnectTimeout(TIMEOUT);
                connection.setReadTimeout(TIMEOUT);
                httpConnection = (HttpURLConnection) connection;
                // POST with nothing written to the output stream, so the request carries no body;
                // the signed parameters are in the URL.
                httpConnection.setRequestMethod("POST");
                httpConnection.setRequestProperty("User-Agent", mUserAgent);
                httpConnection.setRequestProperty("deviceUid", AnalyticsConfig.deviceUid);
                httpConnection.setRequestProperty("deviceName", AnalyticsConfig.deviceName);
                httpConnection.connect();
                Log.d("SendDanmakuService httpURLConnection = " + httpConnection);
                // On a network failure getResponseCode throws, which lands in the IOException
                // handler.
                int responseCode = httpConnection.getResponseCode();
                // Success means only a 200 status. The response body is never read, and any other
                // status calls onFailure().
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    Log.d("SendDanmakuService request success");
                    if (mCallback != null) {
                        // Exceptions thrown by either callback on this path are swallowed, so they
                        // never reach the handlers below.
                        try {
                            mCallback.onSuccess();
                        } catch (Exception e) {
                        }
                    }
                } else {
                    Log.d("SendDanmakuService request failed: responseCode = " + responseCode);
                    if (mCallback != null) {
                        try {
                            mCallback.onFailure();
                        } catch (Exception e) {
                        }
                    }
                }
                if (httpConnection != null) {
                    // httpConnection is set by this point, because the cast above succeeded;
                    // disconnect releases it once the status has been read.
                    httpConnection.disconnect();
                }
            } catch (MalformedURLException e) {
                // MalformedURLException and ProtocolException extend IOException, so they must be
                // caught before it; all four handlers log and report onFailure.
                Log.d("SendDanmakuService request failed: " + e.toString());
                if (mCallback != null) {
                    mCallback.onFailure();
                }
            } catch (ProtocolException e) {
                Log.d("SendDanmakuService request failed: " + e.toString());
                if (mCallback != null) {
                    mCallback.onFailure();
                }
            } catch (IOException e) {
                Log.d("SendDanmakuService request failed: " + e.toString());
                if (mCallback != null) {
                    mCallback.onFailure();
                }
            } catch (Exception e) {
                Log.d("SendDanmakuService request failed: " + e.toString());
                if (mCallback != null) {
                    mCallback.onFailure();
                }
            }
            return null;
        }

        /**
         * FROYO is API level 8; below it the process-wide http.keepAlive property is set to false,
         * which stops connection reuse for every HttpURLConnection in the app. On newer versions
         * nothing changes.
         */
        private void disableConnectionReuseIfNecessary() {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
                System.setProperty("http.keepAlive", "false");
            }
        }
    }

    private String getEncodedText(String text) {
        // on encoding failure the original text is returned
        String packTxt = text == null ? "" : text;
        if (text != null && !"".equals(text)) {
            try {
                packTxt = URLEncoder.encode(text, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        return packTxt;
    }

    /**
     * Only the HTTP status decides which method runs: 200 calls onSuccess, which carries no data,
     * and anything else calls onFailure.
     */
    public interface ISendDanmakuCallback {

        public void onSuccess();

        public void onFailure();

    }
}
