/*
 * Runs one HTTP request off the main thread and reports the outcome through a callback. request
 * copies the URI, method, cookie flag and timeouts from the intent into fields, then starts an
 * async task whose background step runs downloadUri. That step sets state, dataString and
 * fail_reason, which onPostExecute then reads to choose onSuccess or onFailed. After a success the
 * caller reads the body through getDataString or maps it to a type with parse. Because all of this
 * lives in instance fields, an instance holds only the result of its latest request.
 */
package com.youku.player.network;

import com.alibaba.fastjson.JSON;
import com.draralor.utils.Profile;
import com.draralor.utils.Util;
import com.draralor.network.YoukuAsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;

public class PlayerHttpRequestManager implements IPlayerHttpRequest {
    public static final String STATE_ERROR_MALFORMED_URL_EXCEPTION = "地址不合法哦";
    public static final String STATE_ERROR_PROTOCOL_EXCEPTION = "协议不正确哦";
    public static final String STATE_ERROR_TIMEOUT = "网络不给力，请稍后再试";
    public static final String STATE_ERROR_IO_EXCEPTION = "IO异常";
    public static final String STATE_ERROR_UNABLE_URL_EXCEPTION = "所在Wi-fi不可用";
    public static final String STATE_ERROR_NO_NETWORK = "网络没有连接上哦";

    public static final int SUCCESS = 1;
    public static final int FAIL = 2;

    public static final String METHOD_GET = "GET";
    public static final String METHOD_POST = "POST";

    private static final String URL_TUDOU = "tudou";
    private static final String URL_YOUKU = "youku";

    /**
     * Starts as FAIL and is reset at each download; only an HTTP 200 whose body was read sets
     * SUCCESS.
     */
    private int state = FAIL;
    private String method = METHOD_GET;
    /**
     * Body of the last successful response; downloadUri does not clear it, so a failed request
     * returns whatever it held before.
     */
    private String dataString;

    public String uri;
    public String fail_reason;

    private boolean isSetCookie;
    /**
     * Timeouts in milliseconds; 0, the default when the intent lacks them, makes HttpURLConnection
     * wait without limit.
     */
    private int connect_timeout_millis;
    private int read_timout_millis;

    private YoukuAsyncTask<Object, Integer, Object> task;

    public PlayerHttpRequestManager() {
    }

    /**
     * 
     * @param method
     *            "GET"or"POST"
     */
    public void setMethod(String method) {
        this.method = method;
    }

    private String downloadUri(String uri, String method, boolean isSetCookie)
            throws NullPointerException {
        // Reset first so that a success from an earlier request does not carry over into this
        // outcome.
        state = FAIL;
        InputStream inputStream = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(uri)
                    .openConnection();
            conn.setReadTimeout(read_timout_millis); // 读取超时
            conn.setConnectTimeout(connect_timeout_millis); // 网络连接超时
            conn.setRequestMethod(method); // 请求方式
            conn.setDoInput(true);
            // The access token is sent as the Cookie header only when the intent asked for it.
            if (isSetCookie) {
                conn.setRequestProperty("Cookie", Profile.getAccessToken());
            }
            conn.setRequestProperty("User-Agent", Profile.USER_AGENT);
            conn.connect();
            int respCode = conn.getResponseCode();
            // Any other status fails; a 404, for example, sets fail_reason to "错误404，请稍后再试。".
            if (respCode == HttpURLConnection.HTTP_OK) {
                inputStream = conn.getInputStream();
                dataString = Util.convertStreamToString(inputStream);
                state = SUCCESS;
            } else {
                fail_reason = "错误" + respCode + "，请稍后再试。";
            }
            return dataString;
        } catch (MalformedURLException e) {
            e.printStackTrace();
            fail_reason = STATE_ERROR_TIMEOUT;
        } catch (ProtocolException e) {
            e.printStackTrace();
            fail_reason = STATE_ERROR_TIMEOUT;
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            fail_reason = STATE_ERROR_TIMEOUT;
        } catch (IOException e) {
            e.printStackTrace();
            fail_reason = STATE_ERROR_TIMEOUT;
        } finally {
            // Closes the body stream on both success and failure; an error while closing is
            // ignored.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
            }
        }
        return dataString;
    }

    @Override
    public <T> T parse(T t) throws NullPointerException {
        // fastjson parses the stored body into t's runtime class, so t must be non-null and serves
        // only for its class; a new object is returned, not t.
        return (T) JSON.parseObject(dataString, t.getClass());
    }

    @Override
    public void request(final PlayerHttpIntent intent,
            final IHttpRequestCallBack callBack) {
        uri = intent.getStringExtra("uri");
        method = intent.getStringExtra("method");
        isSetCookie = intent.getBooleanExtra("is_set_cookie", false);
        // Missing timeout extras default to 0, that is, no time limit.
        connect_timeout_millis = intent.getIntExtra("connect_timeout", 0);
        read_timout_millis = intent.getIntExtra("read_timeout", 0);
        task = new YoukuAsyncTask<Object, Integer, Object>() {

            @Override
            protected Object doInBackground(Object... params) {
                // Runs on a background thread; its return value is not used by onPostExecute,
                // which reads the state field instead.
                return downloadUri(uri, method, isSetCookie);
            }

            @Override
            protected void onPostExecute(Object result) {
                super.onPostExecute(result);
                // Read only after the background step has finished; with a null callback the
                // outcome is dropped.
                switch (state) {
                    case SUCCESS:
                        if (callBack != null) {
                            callBack.onSuccess(PlayerHttpRequestManager.this);
                        }
                        break;
                    case FAIL:
                        if (callBack != null) {
                            callBack.onFailed(fail_reason);
                        }
                        break;
                    default:
                        break;
                }
            }

        };
        // The field now refers to this task only, so cancel affects just the latest request.
        task.execute();
    }

    @Override
    public void cancel() {
        // Does nothing before the first request or when the latest task is already cancelled.
        if (task != null && !task.isCancelled()) {
            task.cancel(true);
        }
    }

    @Override
    public String getDataString() {
        return dataString;
    }
}
