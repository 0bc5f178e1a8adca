/*
 * Performs a blocking HTTP GET with fixed timeouts and a user-agent header, reads the whole body
 * as text and wraps the status, body and URL in a NetWorkTask.Response. justGET first turns off
 * connection reuse on old platform levels, then opens and configures the connection and hands the
 * body stream to convertStreamToString, which always closes it.
 */
package com.youku.net;

import android.os.Build;

import com.draralor.utils.LOG_MODULE;
import com.draralor.utils.Profile;
import com.draralor.utils.SDKLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class HttpConnectionUtils {

    /**
     * Applied to both the connect and the read timeout, in milliseconds, so a stalled server makes
     * each phase give up after 15 seconds.
     */
    private static final int TIMEOUT = 15000;
    private static final LOG_MODULE TAG = LOG_MODULE.NETWORK;

    public static NetWorkTask.Response justGET(String url) throws Exception {
        disableConnectionReuseIfNecessary();
        URL realUrl = new URL(url);
        SDKLogger.d(TAG, "justGET url : " + url);
        URLConnection con = realUrl.openConnection();
        con.setConnectTimeout(TIMEOUT);
        con.setReadTimeout(TIMEOUT);

        HttpURLConnection httpConnection = (HttpURLConnection) con;
        httpConnection.setAllowUserInteraction(false);
        httpConnection.setInstanceFollowRedirects(true);
        httpConnection.setRequestMethod("GET");
        httpConnection.setRequestProperty("User-Agent", Profile.USER_AGENT);
        httpConnection.connect();
        // HttpURLConnection.getInputStream throws for error statuses of 400 and above, so such
        // responses reach the caller as an exception rather than as a Response carrying that code.
        int statusCode = httpConnection.getResponseCode();
        String content = convertStreamToString(httpConnection.getInputStream());

        NetWorkTask.Response response = new NetWorkTask.Response(statusCode, content);
        response.setRequestUrl(url);
        SDKLogger.d(TAG, "justGET  response: " + response.toString());
        return response;
    }

    private static String convertStreamToString(InputStream inputStream) {
        BufferedReader streamReader
                = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder responseStrBuilder = new StringBuilder();

        String inputStr;
        try {
            // Each line is appended with a carriage return in place of its own terminator, so a
            // body of lines a and b yields "a\rb\r"; the reader decodes with the platform default
            // charset.
            while ((inputStr = streamReader.readLine()) != null)
                responseStrBuilder.append(inputStr)
                        .append('\r');
        } catch (IOException e) {
            // a read error keeps whatever was read so far
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
            }
        }
        return responseStrBuilder.toString();
    }

    private static void disableConnectionReuseIfNecessary() {
        // Disable HTTP keep-alive below API level 8.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            // Setting http.keepAlive to false makes HttpURLConnection open a fresh connection for
            // every request instead of pooling them.
            System.setProperty("http.keepAlive", "false");
        }
    }
}
