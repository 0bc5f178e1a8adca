/*
 * Performs one HTTP GET for a RequestData and wraps the body, the header field and connectStat
 * into a GetInfoResult. getData calls connectAPI, which fills the instance fields recvData and
 * connectStat, so an instance carries state between calls and should serve one request at a time.
 * With Profile.isHttpDns on, the host is swapped for an IP from HttpDNS. A non-200 reply triggers
 * one retry that uses system DNS.
 */
package com.draralor.network;

import android.text.TextUtils;
import android.util.Log;

import com.draralor.httpdns.HttpDNS;
import com.draralor.utils.Profile;
import com.youku.upsplayer.data.ConnectStat;
import com.youku.upsplayer.data.GetInfoResult;
import com.youku.upsplayer.data.RequestData;
import com.youku.upsplayer.network.INetworkTask;
import com.youku.upsplayer.util.Logger;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

public class UpsHttpTask implements INetworkTask {
    private static final String TAG = UpsHttpTask.class.getSimpleName();

    /**
     * Body of the last 200 response; reset to null at the start of each non-empty-url call.
     */
    private String recvData = null;
    private ConnectStat connectStat = new ConnectStat();
    private Map<String, List<String>> header = null;

    @Override
    public GetInfoResult getData(RequestData requestData) {
        GetInfoResult result = null;
        // A null request yields a null result, not an empty GetInfoResult.
        if (requestData == null) {
            return result;
        }
        connectAPI(requestData, false);
        result = new GetInfoResult(recvData, header, connectStat);
        return result;
    }

    /**
     * Decodes as UTF-8; on failure it falls back to the array's toString, which is an identity
     * string, not the content.
     */
    protected String getString(byte[] data) {
        String result;

        try {
            result = new String(data, "UTF-8");
        } catch (Exception e) {
            result = data.toString();
        }
        return result;
    }

    public void connectAPI(RequestData requestData, boolean bUseSystemDns) {

        // An empty url returns before the reset below, so recvData and connectStat keep the
        // previous call's values.
        if (TextUtils.isEmpty(requestData.url)) {
            return;
        }

        recvData = null;
        connectStat.url = requestData.url;
        connectStat.connect_success = false;

        try {
            URL url = new URL(requestData.url);
            String host = url.getHost();
            // Only the first attempt may use HTTP DNS; the retry passes true.
            if (!bUseSystemDns && Profile.isHttpDns) {
                String ip = HttpDNS.getInstance().getIpByHost(host);
                String new_url = requestData.url;
                if (!TextUtils.isEmpty(ip)) {
                    // The first match is the host in the authority part, since only the scheme
                    // precedes it; with no IP the original url is kept.
                    new_url = new_url.replaceFirst(host, ip);
                    url = new URL(new_url);
                }
            }

            Logger.d(TAG, "connectAPI url " + url.toString());
            URLConnection conn = url.openConnection();
            conn.setConnectTimeout(requestData.connect_timeout);
            conn.setReadTimeout(requestData.read_timeout);

            // Non-HTTP schemes throw ClassCastException here, which the catch below records.
            HttpURLConnection httpConn = (HttpURLConnection) conn;
            httpConn.setAllowUserInteraction(false);
            httpConn.setInstanceFollowRedirects(true);
            httpConn.setRequestMethod("GET");

            if (!TextUtils.isEmpty(requestData.cookie)) {
                httpConn.setRequestProperty("Cookie", requestData.cookie);
            }
            if (!TextUtils.isEmpty(requestData.agent)) {
                httpConn.setRequestProperty("User-Agent", requestData.agent);
            }
            // Set whenever isHttpDns is on, even on the retry or when no IP was found, so the
            // server still sees the original hostname.
            if (Profile.isHttpDns) {
                httpConn.setRequestProperty("Host", host);
            }

            Logger.d(TAG, "before http connect");
            long startTime = System.currentTimeMillis();

            httpConn.connect();
            // connect_time covers only connect(); the timer then restarts for the response code
            // and body.
            connectStat.connect_time = System.currentTimeMillis() - startTime;
            startTime = System.currentTimeMillis();

            connectStat.response_code = httpConn.getResponseCode();
            Logger.d(TAG, "http connect status :" + connectStat.response_code);
            // Only 200 counts as success; any other code, including other 2xx, goes to the retry
            // branch.
            if (connectStat.response_code == HttpURLConnection.HTTP_OK) {
                connectStat.connect_success = true;
                recvData = convertStreamToString(httpConn.getInputStream());
                if (!TextUtils.isEmpty(recvData)) {
                    Logger.d_long(TAG, "recv: " + recvData);
                }
            } else if (!bUseSystemDns) {
                // retry once without HTTP DNS
                connectAPI(requestData, true);
            }
            // After a retry returns, this call still records read_time, which spans the retry, and
            // the header fields of its own non-200 response.
            connectStat.read_time = System.currentTimeMillis() - startTime;
            Logger.d(TAG, "httpConn time=" + connectStat.read_time);
            connectStat.header = httpConn.getHeaderFields();
        } catch (Exception e) {
            // An exception while reading the body leaves connect_success true with recvData null.
            connectStat.errMsg = e.toString();
            Logger.e(TAG, Log.getStackTraceString(e));
        }

    }

    /**
     * Reads 1024-char chunks using the platform default charset; on a read error the text read so
     * far is returned, and the stream is always closed.
     */
    protected static String convertStreamToString(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        char[] b = new char[1024];
        int i = 0;
        try {
            while ((i = reader.read(b, 0, 1024)) > 0) {
                sb.append(new String(b, 0, i));
            }
        } catch (Exception e) {
            Logger.e("Util", e.toString());
        } finally {
            try {
                is.close();
            } catch (Exception e) {
                Logger.e("Util", e.toString());
            }
        }
        return sb.toString();
    }
}
