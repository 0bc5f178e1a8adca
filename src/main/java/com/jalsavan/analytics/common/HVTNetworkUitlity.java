/*
 * Sends HTTP or HTTPS GET and POST requests and reports the outcome through MyMessage or a
 * boolean. The scheme is chosen by a prefix test on the path: "https" paths get their connection
 * from getSSlConnection, others from a plain URL.openConnection, and each branch sets 15-second
 * connect and read timeouts. get returns the raw body. post URL-decodes the body and returns it
 * only on status 200. Post returns only whether the status was 200. Both POST variants send the
 * parameters through getEncodeData as a single contents form field, and an exception becomes an
 * {"err": ...} JSON message or a false result.
 */
package com.jalsavan.analytics.common;

import com.jalsavan.analytics.objects.MyMessage;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: HVTNetworkUitlity
 * @Description: 网络工具
 */

@SuppressWarnings("deprecation")
public class HVTNetworkUitlity {
    /**
     * Simple class name used as the log tag on every printLog call here.
     */
    private static final String TAG = HVTNetworkUitlity.class.getSimpleName();

    /**
     * GET 请求, 返回响应内容; 出错时 msg 为包含 err 字段的 JSON
     */
    public static MyMessage get(String path) {

        // Lines are appended without separators because readLine strips terminators, so a body
        // "a\nb" is returned as "ab".
        String returnContent = "";
        int rspCode;
        MyMessage message = new MyMessage();
        HVTCommonUtil.printLog(TAG, "get url = " + path);
        try {
            if (path.startsWith("https")) {
                HttpsURLConnection connection = getSSlConnection(path);
                connection.setReadTimeout(15 * 1000);
                connection.setConnectTimeout(15 * 1000);
                connection.connect();
                // The status is read before the body, but for a 4xx or 5xx status getInputStream
                // throws, so those responses end in the catch with an err JSON rather than in the
                // default branch.
                rspCode = connection.getResponseCode();
                BufferedReader br = new BufferedReader(
                        new InputStreamReader(
                                connection.getInputStream()));
                String line = "";
                while ((line = br.readLine()) != null) {
                    returnContent += line;
                }
            } else {
                URL url = new URL(path);
                HttpURLConnection connection;
                connection = (HttpURLConnection) url.openConnection();
                connection.setReadTimeout(15 * 1000);
                connection.setConnectTimeout(15 * 1000);
                connection.connect();
                rspCode = connection.getResponseCode();
                BufferedReader br = new BufferedReader(
                        new InputStreamReader(
                                connection.getInputStream()));
                String line = "";
                while ((line = br.readLine()) != null) {
                    returnContent += line;
                }
            }
            HVTCommonUtil.printLog(TAG, rspCode + "returnContent=>" + returnContent);
            // Only status 200 sets the flag to true; any other code that gets this far keeps the
            // body as msg with the flag false.
            switch (rspCode) {
                case 200:
                    message.setFlag(true);
                    message.setMsg(returnContent);
                    break;
                default:
                    message.setFlag(false);
                    message.setMsg(returnContent);
                    break;

            }
            message.setMsg(returnContent);
            return message;
        } catch (Exception e) {
            // 处理错误信息
            JSONObject json = new JSONObject();
            // On an exception, msg becomes {"err":"<exception toString>"} with the flag false; if
            // building that JSON fails, the message keeps its constructor defaults.
            try {
                json.put("err", e.toString());
                String err = json.toString();
                message.setFlag(false);
                message.setMsg(err);
                HVTCommonUtil.printLog(TAG, err);
            } catch (JSONException e1) {
                HVTCommonUtil.printLog(TAG,e1.getMessage());
            }
            return message;
        }
    }

    /**
     * Only opens the connection object and casts it; no network traffic happens until a caller
     * connects or requests a stream, which lets callers set method and timeouts first. A path
     * without an https scheme fails the cast with ClassCastException.
     */
    public static HttpsURLConnection getSSlConnection(String path) throws NoSuchAlgorithmException, KeyManagementException, IOException {

        URL url = new URL(path);
        HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();

        return connection;
    }


    /**
     * POST 请求, 成功时 msg 为 URL 解码后的响应内容
     */
    public static MyMessage post(String path, String params) {
        // Stays 0 if an exception is thrown before the status is read.
        int rspCode = 0;
        HVTCommonUtil.printLog(TAG, "post url = " + path);
        String returnContent = "";
        BufferedReader reader = null;
        MyMessage message = new MyMessage();
        HttpsURLConnection connection;
        HttpURLConnection httpConnection;
        try {
            // 如果是https的连接
            if (path.startsWith("https")) {
                connection = getSSlConnection(path);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setReadTimeout(15 * 1000);
                connection.setConnectTimeout(15 * 1000);

                // Getting the output stream starts the connection, so the request method and
                // timeouts must be set before this line.
                DataOutputStream out = new DataOutputStream(
                        connection.getOutputStream());
                // A null params still sends a POST, only with an empty body.
                if (null != params)
                    out.writeBytes(getEncodeData(params));
                out.flush();
                out.close();
                // The output stream is closed before the input stream is requested; reading the
                // response is what completes the request, and an error status throws here into the
                // catch.
                reader = new BufferedReader(new InputStreamReader(
                        connection.getInputStream()));
                rspCode = connection.getResponseCode();
                // 如果是HTTP请求
            } else

            {
                URL url = new URL(path);
                httpConnection = (HttpURLConnection) url.openConnection();
                httpConnection.setRequestMethod("POST");
                httpConnection.setDoOutput(true);
                httpConnection.setReadTimeout(15 * 1000);
                httpConnection.setConnectTimeout(15 * 1000);

                DataOutputStream out = new DataOutputStream(
                        httpConnection.getOutputStream());
                if (null != params)
                    out.writeBytes(getEncodeData(params));
                out.flush();
                out.close();
                reader = new BufferedReader(new InputStreamReader(
                        httpConnection.getInputStream()));
                rspCode = httpConnection.getResponseCode();
            }
            HVTCommonUtil.printLog(TAG, "" + rspCode);

            // A non-200 status that does not throw leaves the body unread and returns an empty msg
            // with the flag false.
            if (200 == rspCode) {
                for (String line = reader.readLine(); line != null; line = reader
                        .readLine()) {

                    if (returnContent != null) {
                        returnContent += line;
                    } else {
                        returnContent = line;
                    }

                }

                // The one-argument decode uses the platform default charset and turns '+' into a
                // space, so "a%20b+c" decodes to "a b c".
                String decode = URLDecoder.decode(returnContent);
                message.setFlag(true);
                message.setMsg(decode);
            } else {
                message.setFlag(false);
                message.setMsg("");
            }
        } catch (Exception e) {
            // 处理错误信息
            JSONObject json = new JSONObject();
            try {
                json.put("err", e.toString());
                String err = json.toString();
                message.setFlag(false);
                message.setMsg(err);
                HVTCommonUtil.printLog(TAG, err);
            } catch (JSONException e1) {
                HVTCommonUtil.printLog(TAG, e1.getMessage());
            }
        }
        // One return covers the success, non-200 and exception paths, because each of them only
        // fills in message.
        return message;
    }

    /**
     * POST 请求, 仅返回响应码是否为 200
     */
    public static boolean Post(String path, String params) {
        // The raw parameters are logged before they are compressed and encoded.
        HVTCommonUtil.printLog(TAG, "post url = " + path + " , data  = " + params);
        int rspCode = 0;
        try {
            // 如果是https的连接
            if (path.startsWith("https")) {
                HttpsURLConnection connection;
                connection = getSSlConnection(path);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setReadTimeout(15 * 1000);
                connection.setConnectTimeout(15 * 1000);

                DataOutputStream out = new DataOutputStream(
                        connection.getOutputStream());
                if (null != params)
                    out.writeBytes(getEncodeData(params));
                out.flush();
                out.close();
                // The stream is opened and closed unread. Opening it completes the request, and
                // an error status throws into the catch, so the result is false.
                connection.getInputStream().close();
                // Reading the status after the stream has been opened returns the code of the
                // completed request.
                rspCode = connection.getResponseCode();
                // 如果是HTTP请求
            } else

            {
                HttpURLConnection httpConnection;
                URL url = new URL(path);
                httpConnection = (HttpURLConnection) url.openConnection();
                httpConnection.setRequestMethod("POST");
                httpConnection.setDoOutput(true);
                httpConnection.setReadTimeout(15 * 1000);
                httpConnection.setConnectTimeout(15 * 1000);

                DataOutputStream out = new DataOutputStream(
                        httpConnection.getOutputStream());
                if (null != params)
                    out.writeBytes(getEncodeData(params));
                out.flush();
                out.close();
                httpConnection.getInputStream().close();
                rspCode = httpConnection.getResponseCode();
            }
            HVTCommonUtil.printLog(TAG, "" + rspCode);
            // Any status other than exactly 200, including 201 or 204, yields false.
            if (200 == rspCode) {
                return true;
            }
        } catch (Exception e) {
            // Every exception, including a timeout or a failed cast, is only logged and ends in a
            // false result.
            HVTCommonUtil.printLog(TAG, e.toString());
        }
        return false;
    }


    /**
     * 压缩并 URL 安全 Base64 编码, 作为 contents 表单字段
     */
    private static String getEncodeData(String params) throws IOException {
        // DataOutputStream.writeBytes keeps only the low byte of each char, so the encoded string
        // written by the callers must be plain ASCII to reach the server intact.
        HVTCommonUtil.printLog(TAG, "getEncodeData = " + params);
        return "contents=" + UrlBase64Coder.encoded(UrlBase64Coder.compress(params));
    }
}
