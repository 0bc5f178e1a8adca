/*
 * Looks up the device's public IP details from a remote lookup service on a new background thread
 * and reports the result through IpInfoCallback. fetch posts a fixed form body, reads a
 * gzip-compressed response and passes the text to parseIpInfo. onSuccess receives the parsed
 * IpInfo. onFailure follows a non-200 status, an I/O error or a reply that does not parse. Both
 * callbacks run on the worker thread, not on the caller's thread.
 */
package com.youku.player.detect.tools;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;
import org.json.JSONObject;

import com.youku.player.detect.ipinfo.IpInfo;

/**
 * IP信息获取
 */
public class IpInfoFetcher {


    public interface IpInfoCallback {
        void onFailure();
        void onSuccess(IpInfo ipInfo);
    }

    public static void fetch(final IpInfoCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String urlString = "http://ip.taobao.com/service/getIpInfo2.php";
                HttpURLConnection connection = null;
                InputStream in = null;
                try {
                    URL url = new URL(urlString);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setDoInput(true);
                    connection.addRequestProperty("Connection", "close");
                    connection.addRequestProperty("Accept-Encoding", "gzip");
                    connection.setInstanceFollowRedirects(false);// 禁止重定向
                    connection.setConnectTimeout(10 * 1000);
                    connection.setReadTimeout(10 * 1000);
                    connection.connect();
                    OutputStream out = connection.getOutputStream();
                    if (out != null) {
                        out.write("ip=myip".getBytes());
                        out.flush();
                        out.close();
                    }
                    // Any status other than 200, including a redirect that is not followed, skips
                    // parsing and falls through to onFailure.
                    int code = connection.getResponseCode();
                    if (code == HttpURLConnection.HTTP_OK) {
                        in = connection.getInputStream();
                        // The body is always unwrapped as gzip. A response without gzip encoding
                        // makes the stream throw an IOException, which leads to onFailure.
                        GZIPInputStream gzipin = new GZIPInputStream(in);
                        StringBuilder sb = new StringBuilder();
                        byte[] buf = new byte[1024];
                        int len = 0;
                        while ((len = gzipin.read(buf, 0, buf.length)) > 0) {
                            sb.append(new String(buf, 0, len));
                        }
                        IpInfo ipInfo = parseIpInfo(sb.toString());
                        if (ipInfo != null) {
                            callback.onSuccess(ipInfo);
                            // Returning here skips the onFailure call below. The finally block
                            // still closes the stream and disconnects.
                            return;
                        }
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (in != null) {
                            in.close();
                        }
                        if (connection != null) {
                            connection.disconnect();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                callback.onFailure();
            }
        }).start();
    }


    /**
     * Expects a top-level "code" whose string form is "0" and a "data" object; any other code
     * yields null. data is re-parsed from its string form, and missing fields inside it become
     * empty strings through optString. Malformed JSON or a missing data entry is caught and also
     * yields null.
     */
    private static IpInfo parseIpInfo(String json) {
        IpInfo ipInfo = null;
        try {
            JSONObject jsonObject = new JSONObject(json);

            if (jsonObject.has("code")) {
                String code = jsonObject.get("code").toString();
                if (code.equals("0")) {

                    jsonObject = new JSONObject(jsonObject.get("data").toString());
                    ipInfo = new IpInfo();
                    ipInfo.ip = jsonObject.optString("ip");
                    ipInfo.region = jsonObject.optString("region");
                    ipInfo.city = jsonObject.optString("city");
                    ipInfo.isp = jsonObject.optString("isp");
                    ipInfo.ispId = jsonObject.optString("isp_id");

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return ipInfo;
    }
}
