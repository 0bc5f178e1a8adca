/*
 * Requests a batch of danmaku for a video from the open API and hands the response's data field to
 * a callback. getDanmakuList collects the query parameters in a sorted map, has SignUtils sign
 * them, turns them into a query string on the ServiceDomain endpoint, and stores the URL and user
 * agent in fields. A TaskGetDanmakuList then sends the GET on an AsyncTask worker thread. The
 * result reaches the caller only through IGetDanmakuListCallback, called on that worker thread
 * rather than the main thread.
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
 * 获取弹幕列表请求服务<br>
 * 用法：<br>
 * 构造方法后getDanmakuList()方法
 * <blockquote><pre>
 * GetDanmakuListService service = new GetDanmakuListService();
 * service.getDanmakuList(vid, mat, mcount, mPid, sUid, userAgent, sGuid, mAccessToken, onDanmakuListCallback);
 * </pre></blockquote><p>
 * 注意：
 * <ul>
 * <li>请求结果通过IGetDanmakuListCallback回调</li>
 */
public class GetDanmakuListService {
    /**
     * Used as both the connect and the read timeout, 15 * 1000 = 15000 ms each, so a stalled
     * request can wait that long per phase before onFailure.
     */
    public static final int TIMEOUT = 15 * 1000;
    /**
     * Built by getDanmakuList and read later by the task on its worker thread; a second call on
     * the same instance replaces it.
     */
    private String mRequestUrl;
    private String mUserAgent;
    /**
     * May be null; every use below checks it first.
     */
    private IGetDanmakuListCallback mCallback;

    /**
     * Sorted by key, so the signed parameters and the query string come out in key order. It is
     * never cleared, so on a reused instance keys from an earlier call stay unless the new call
     * puts the same key.
     */
    private TreeMap<String, String> paramMap = new TreeMap<>();

    /**
     * @param vid 视频id
     * @param mat 视频播放时间
     * @param mcount 一次获取的弹幕数量
     * @param pid 应用id
     * @param sUid 播放器中sUid初始值
     * @param userAgent HTTP请求头中的User-Agent字段
     * @param sGuid 播放器中sGuid初始值
     * @param accessToken 认证令牌
     * @param callback 获取弹幕列表结果回调
     */
    public void getDanmakuList(String vid, int mat, int mcount, String pid, String sUid, String userAgent, String sGuid, String accessToken, IGetDanmakuListCallback callback) {
        mCallback = callback;
        // Base parameters go in first, so the puts that follow overwrite any key they share with
        // them.
        paramMap.putAll(Utils.getInitParam(sGuid, sUid));
        paramMap.put("pid", pid);
        paramMap.put("vid", vid);
        // Numbers become decimal text, e.g. mat 120 and mcount 50 give "120" and "50".
        paramMap.put("mat", mat + "");
        paramMap.put("mcount", mcount + "");
        paramMap.put("access_token", accessToken);
        paramMap.put("action", "youku.barrage.list.cp");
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
        // If appendParam throws, the loop stops and the query keeps only the entries appended so
        // far.
        try {
            while (entries.hasNext()) {
                entry = entries.next();
                SignUtils.appendParam(param, entry.getKey(), entry.getValue());
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        StringBuilder builder = new StringBuilder();
        // The endpoint is read from ServiceDomain now, so a later change of domain does not affect
        // this request.
        builder.append(ServiceDomain.getServiceDomain()).append("?").append(param.toString());
        mRequestUrl = builder.toString();
        // Drops one trailing separator, e.g. "...?a=1&b=2&" becomes "...?a=1&b=2".
        if (mRequestUrl.endsWith("&")) {
            mRequestUrl = mRequestUrl.substring(0, mRequestUrl.length() - 1);
        }

        mUserAgent = userAgent;
        // A new task on every call, since an AsyncTask instance can run only once.
        TaskGetDanmakuList danmakuTask = new TaskGetDanmakuList();
        danmakuTask.execute();
    }

    /**
     * Sends the prepared GET off the main thread; the outcome goes only to mCallback, so the
     * AsyncTask types are all Void.
     */
    private class TaskGetDanmakuList extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            URL url;
            try {
                url = new URL(mRequestUrl);
                Log.d("GetDanmakuListService url = " + url);
                URLConnection connection = url.openConnection();
                connection.setConnectTimeout(TIMEOUT);
                connection.setReadTimeout(TIMEOUT);
                HttpURLConnection httpConnection = (HttpURLConnection) connection;
                httpConnection.setAllowUserInteraction(false);
                // HttpURLConnection follows redirects only within the same protocol; a redirect
                // between http and https is not followed.
                httpConnection.setInstanceFollowRedirects(true);
                httpConnection.setRequestMethod("GET");
                httpConnection.setRequestProperty("User-Agent", mUserAgent);
                httpConnection.setRequestProperty("deviceUid", AnalyticsConfig.deviceUid);
                httpConnection.setRequestProperty("deviceName", AnalyticsConfig.deviceName);

                httpConnection.connect();
                // On a network failure getResponseCode throws, which lands in the IOException
                // handler.
                int responseCode = httpConnection.getResponseCode();
                // Any status other than 200 reports onFailure.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = httpConnection.getInputStream();
                    String response = Utils.convertStreamToString(inputStream);
                    Log.d("GetDanmakuListService response: " + response);
                    // Malformed JSON throws JSONException, handled by the final Exception handler
                    // as onFailure.
                    JSONObject result = new JSONObject(response);
                    // isNull is true when data is absent or JSON null; either case reports
                    // failure.
                    if (result == null || result.isNull("data")) {
                        if (mCallback != null) {
                            mCallback.onFailure();
                        }
                    } else {
                        if (mCallback != null) {
                            // Exceptions thrown by the callback's onSuccess are swallowed here, so
                            // they never turn into an onFailure call.
                            try {
                                mCallback.onSuccess(result.getString("data"));
                            } catch (Exception e) {
                            }
                        }
                    }
                } else {
                    if (mCallback != null) {
                        mCallback.onFailure();
                    }
                }

            } catch (MalformedURLException e) {
                // MalformedURLException and ProtocolException extend IOException, so they must be
                // caught before it; all four handlers log and report onFailure.
                Log.d("GetDanmakuListService request failed: " + e.toString());
                if (mCallback != null) {
                    mCallback.onFailure();
                }
            } catch (ProtocolException e) {
                if (mCallback != null) {
                    mCallback.onFailure();
                }
                Log.d("GetDanmakuListService request failed: " + e.toString());
            } catch (IOException e) {
                if (mCallback != null) {
                    mCallback.onFailure();
                }
                Log.d("GetDanmakuListService request failed: " + e.toString());
            } catch (Exception e) {
                if (mCallback != null) {
                    mCallback.onFailure();
                }
                Log.d("GetDanmakuListService request failed: " + e.toString());
            }

            return null;
        }

    }

    /**
     * Receives the result of one request; onSuccess gets the response's data field as a string.
     */
    public interface IGetDanmakuListCallback {

        public void onSuccess(String data);

        public void onFailure();

    }
}
