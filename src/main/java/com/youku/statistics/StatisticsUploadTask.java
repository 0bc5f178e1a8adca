/*
 * Posts batches of PlaybackEvent as JSON to a fixed client-event endpoint, on an AsyncTask
 * background thread. doInBackground hands the events to postEvents. postEvents gets the body
 * {"logs":[...]} from StatisticsPayload and the URL from buildUploadUrl, sends one POST and logs
 * the reply. The result is always null, and failures are logged, never thrown. buildUploadUrl
 * fills the static deviceUtdid and deviceId on first use, so every instance shares them.
 */
package com.youku.statistics;

import android.os.AsyncTask;
import android.os.Build;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.draralor.utils.LOG_MODULE;
import com.draralor.utils.Profile;
import com.draralor.utils.SDKLogger;
import com.draralor.utils.Util;
import com.ut.device.UTDevice;
import com.youku.analytics.utils.AnalyticsDeviceUtil;
import com.youku.service.net.NetworkUtil;
import com.youku.statistics.model.PlaybackEvent;
import com.youku.statistics.ut.UtConstants;
import com.youku.util.DeviceUtil;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * 上传播放统计事件
 * 
 */
public class StatisticsUploadTask extends AsyncTask<PlaybackEvent, Integer, Object> {
    /**
     * Applied separately to connect and to read, so a slow server can take up to 15 s for each.
     */
    public final int timeoutMs = 15000;

    @Override
    protected Object doInBackground(PlaybackEvent... params) {
        return postEvents(params);
    }

    protected Void postEvents(PlaybackEvent[] events) {

        // No events means no request at all.
        if (events == null || events.length <= 0) {
            return null;
        }

        // Holds whichever stream was read, the success stream or the error stream, so the finally
        // block closes it in both cases.
        InputStream isError = null;
        try {
            String params = buildRequestBody(events);
            String address = buildUploadUrl();

            URL url = new URL(address);
            SDKLogger.d(LOG_MODULE.NETWORK, "HotPagePlayStatisticsTask--> \n url " + url.toString() + " \n params=" + params);
            URLConnection connection = url.openConnection();
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            // The cast assumes an http or https URL; anything else throws, and the catch below
            // logs it.
            HttpURLConnection httpClient = (HttpURLConnection) connection;
            httpClient.setAllowUserInteraction(false);
            httpClient.setInstanceFollowRedirects(true);
            httpClient.setRequestProperty("accept", "*/*");
            httpClient.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            httpClient.setRequestProperty("User-Agent", Profile.USER_AGENT);
            httpClient.setRequestMethod("POST");
            httpClient.setUseCaches(false);
            httpClient.setDoOutput(true);
            httpClient.setDoInput(true);
            // The body is written after connect as UTF-8 bytes, matching the charset declared in
            // Content-Type.
            httpClient.connect();
            DataOutputStream dos = new DataOutputStream(httpClient.getOutputStream());
            dos.write(params.getBytes("UTF-8"));
            dos.flush();
            dos.close();

            // Blocks until the status line arrives, within the read timeout.
            int responseCode = httpClient.getResponseCode();
            String errString = null;

            if (responseCode == HttpURLConnection.HTTP_OK) {
                isError = httpClient.getInputStream();
                errString = Util.convertStreamToString(isError);
                SDKLogger.d(LOG_MODULE.NETWORK, "HotPagePlayStatisticsTask --> responseCode=" + responseCode + ", jsonString=" + errString);
            } else {
                isError = httpClient.getErrorStream();
                errString = Util.convertStreamToString(isError);
                SDKLogger.d(LOG_MODULE.NETWORK, "HotPagePlayStatisticsTask " + " --> responseCode=" + responseCode + ", errString-->" + errString);
            }
        } catch (Exception e) {
            // Every failure, from a bad URL to a timeout, ends here. The events are logged and
            // dropped, with no retry and nothing saved.
            SDKLogger.d(LOG_MODULE.NETWORK, "HotPagePlayStatisticsTask exception-->" + e.toString());
        } finally {
            if (isError != null)
                try {
                    isError.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        return null;
    }

    private String buildRequestBody(PlaybackEvent[] events) {
        StatisticsPayload statPayload = new StatisticsPayload();
        statPayload.setEvents(events);
        return statPayload.toString();
    }

    private String buildUploadUrl() {

        // Without Profile.mContext, the ids stay null and are passed to urlEncode as null.
        if (Profile.mContext != null) {
            // Each id is fetched once and kept in the static field, so later uploads reuse it.
            if (deviceUtdid == null) {
                deviceUtdid = UTDevice.getUtdid(Profile.mContext);
            }
            if (deviceId == null) {
                deviceId = AnalyticsDeviceUtil.getDeviceId(Profile.mContext);
            }
        }

        
        StringBuilder urlBuilder = new StringBuilder();
        
        urlBuilder.append("http://iflow.example/iflow/api/v1/client_event");

        
        // dn and utdid both carry deviceUtdid. mi joins BRAND and MODEL with a space before
        // encoding, and nt is read from the current network on each call.
        urlBuilder.append("?app=").append("APP_ID_PLACEHOLDER")
                .append("&dn=").append(NetworkUtil.urlEncode(deviceUtdid))
                .append("&imei=").append(DeviceUtil.formatImei(UtConstants.imei))
                .append("&utdid=").append(NetworkUtil.urlEncode(deviceUtdid))
                .append("&bi=").append("PID_PLACEHOLDER")
                .append("&mi=").append(NetworkUtil.urlEncode(Build.BRAND + " " + Build.MODEL))
                .append("&fr=").append("android")
                .append("&nt=").append(AnalyticsDeviceUtil.getNetworkType(Profile.mContext))
                .append("&ve=").append(Profile.APP_VERSION);

        return urlBuilder.toString();
    }

    /**
     * post请求的参数model，对事件数组进行编码
     * 
     */
    class StatisticsPayload {
        /**
         * Keeps the array passed in by reference; it is not copied.
         */
        private PlaybackEvent[] events;

        public void setEvents(PlaybackEvent[] events) {
            this.events = events;
        }

        @Override
        public String toString() {
            JSONArray logsArray = new JSONArray();
            // A null or empty array yields {"logs":[]}. A null element makes toJsonObject throw,
            // and postEvents catches it.
            if (events != null && events.length > 0) {
                for (PlaybackEvent event : events) {
                    logsArray.add(event.toJsonObject());
                }
            }

            JSONObject root = new JSONObject();
            root.put("logs", logsArray);

            // For example, two events serialize as {"logs":[{...},{...}]}, one object per event in
            // array order.
            return root.toString();

        }
    }
    
    /**
     * Public and static, so it is shared by all instances and threads. buildUploadUrl fills it
     * lazily, and nothing in this class reads it back.
     */
    public static String deviceId;
    
    /**
     * Set once, the first time buildUploadUrl runs with a context. Both the dn and utdid
     * parameters reuse it.
     */
    public static String deviceUtdid;
}
