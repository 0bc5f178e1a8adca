/*
 * Fetches player data for a video over HTTP, with status, atm and token, and hands the parsed
 * result to a PlayerInfoListener. requestCustomInfo stores the listener and vid in fields that the
 * PlayerCustomInfoTask it starts then reads. The task makes up to two GET attempts, each with a
 * client from createHttpClient. onPostExecute then routes the response body to onCustomInfo,
 * onCustomError or onPlayerEvent.
 */
package com.youku.player.goplay;

import android.text.TextUtils;

import com.draralor.network.YoukuAsyncTask;
import com.draralor.utils.LOG_MODULE;
import com.draralor.utils.SDKLogger;
import com.draralor.utils.Util;
import com.youku.player.analytics.PlayerInitializer;
import com.youku.player.base.PlayerError;
import com.youku.player.module.PlayerCustomErrorInfo;
import com.youku.player.module.PlayerCustomInfo;
import com.youku.player.ui.interf.PlayerInfoListener;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求用户自定义数据 ,ATM, Token
 */
public class PlayerCustomInfoManager {

    private static final LOG_MODULE logModule = LOG_MODULE.PLAY_FLOW;

    private PlayerInfoListener listener;

    private String videoId;

    public void requestCustomInfo(String vid, PlayerInfoListener listener) {
        this.listener = listener;
        this.videoId = vid;
        new PlayerCustomInfoTask().execute();
    }

    class PlayerCustomInfoTask extends YoukuAsyncTask<Void, Void, Void> {

        /**
         * Hold the last attempt's outcome: responseBody is the raw text, cleared after an HTTP
         * exception, and errorMessage is the exception text, or "" after a request that completed.
         */
        private String responseBody;
        private String errorMessage;
        private int retryCount;
        private String requestUrl;
        private PlayerCustomInfo customInfo;

        @Override
        protected Void doInBackground(Void... params) {
            // The first call plus at most one retry makes two attempts. A retry happens only when
            // fetchPlayerCustomInfo returns false, as after an IOException or when a body fails
            // the brace check.
            Boolean requestSuccess = fetchPlayerCustomInfo();
            while (!requestSuccess && retryCount < 1) {// 最多重试1次
                SDKLogger.d(logModule, "RETRY");
                retryCount++;
                requestSuccess = fetchPlayerCustomInfo();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Routing is by plain substring. A body containing "status" is treated as custom info
            // even if it also contains "error", and a non-empty body with neither word gets no
            // listener call. An empty body becomes a PlayerError carrying errorMessage, which is
            // the exception text or "" when the server sent nothing.
            if (!TextUtils.isEmpty(responseBody)) {
                if (responseBody.contains("status")) {
                    customInfo = parseCustomInfo(responseBody);
                    listener.onCustomInfo(customInfo);
                } else if (responseBody.contains("error")) {
                    listener.onCustomError(parseErrorInfo(responseBody));
                }
            } else {
                PlayerError playerError = new PlayerError();
                playerError.setErrorMessage(errorMessage);
                listener.onPlayerEvent(playerError);
            }
        }

        /**
         * 请求自定义数据
         */
        private boolean fetchPlayerCustomInfo() {

            Boolean isTokenValid = false;
            // The URL is rebuilt on each attempt from the partner id and the videoId stored by
            // requestCustomInfo.
            requestUrl = PlayerInitializer.buildCustomInfoUrl("YOUR_PARTNER_ID", videoId);

            SDKLogger.d(LOG_MODULE.PLAY_FLOW, "PlayerCustomInfoManager: requestUrl--> " + requestUrl);

            HttpClient httpClient = createHttpClient();
            HttpGet httpGet = new HttpGet(requestUrl);

            try {
                HttpResponse response = httpClient.execute(httpGet);
                SDKLogger.d(logModule, "responde code: " + response.getStatusLine().getStatusCode());
                HttpEntity httpEntity = response.getEntity();
                InputStream in = httpEntity.getContent();
                responseBody = Util.convertStreamToString(in);
                SDKLogger.d(logModule, "get player custom jsonString: " + responseBody);

                errorMessage = "";
                // The body passes if it is non-empty and either starts with { or ends with }, so
                // "{abc" passes while "abc" fails. A failing body is still left in responseBody,
                // where onPostExecute may route it anyway.
                if (TextUtils.isEmpty(responseBody) || (!responseBody.startsWith("{")
                        && !responseBody.endsWith("}"))) {
                    // 只判断了头尾
                    SDKLogger.e(logModule, "NOT A VALID JSON");
                } else {
                    isTokenValid = true;
                }
            } catch (ClientProtocolException e) {
                errorMessage = e.toString();
                responseBody = "";
                e.printStackTrace();
            } catch (IOException e) {
                errorMessage = e.toString();
                responseBody = "";
                e.printStackTrace();
            }
            return isTokenValid;
        }

        /**
         * optInt and optString turn missing keys into 0 and "", so a body lacking atm or token
         * still yields an object; only unparsable JSON falls back to the empty PlayerCustomInfo.
         */
        private PlayerCustomInfo parseCustomInfo(String jsonInfo) {
            PlayerCustomInfo tempInfo;
            try {
                JSONObject jsonObject = new JSONObject(jsonInfo);
                int status = jsonObject.optInt("status");
                String atm = jsonObject.optString("atm");

                String token = jsonObject.optString("token");

                tempInfo = new PlayerCustomInfo(status, atm, token);

            } catch (JSONException e) {
                e.printStackTrace();
                tempInfo = new PlayerCustomInfo();
            }

            return tempInfo;
        }

        private PlayerCustomErrorInfo parseErrorInfo(String customInfo) {
            PlayerCustomErrorInfo tempInfo;

            try {
                JSONObject jsonObject = new JSONObject(customInfo);
                // getJSONObject throws when "error" is absent or not an object, which leads to the
                // default PlayerCustomErrorInfo.
                JSONObject errorObject = jsonObject.getJSONObject("error");
                int code = errorObject.optInt("code");
                String type = errorObject.optString("type");
                String description = errorObject.optString("description");
                tempInfo = new PlayerCustomErrorInfo(code, type, description);
            } catch (JSONException e) {
                e.printStackTrace();
                tempInfo = new PlayerCustomErrorInfo();
            }

            return tempInfo;
        }
    }

    /**
     * Connect and read timeouts are both 15000 ms. Any failure while building the TLS-capable
     * client falls back to a plain DefaultHttpClient with the same timeouts, so a client is always
     * returned.
     */
    @SuppressWarnings("deprecation")
    private HttpClient createHttpClient() {
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, 15000);
        HttpConnectionParams.setSoTimeout(params, 15000);
        HttpClient hc;
        try {
            //set SSL
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with a null stream and password gives an empty keystore of the default type,
            // which is passed to the socket factory.
            trustStore.load(null, null);
            SSLSocketFactory sf = new TlsSocketFactory(trustStore);
            //register http and https
            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            // http connects on port 80 by default, and https on 443 through TlsSocketFactory.
            registry.register(new Scheme("https", sf, 443));
            //create
            ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);
            hc = new DefaultHttpClient(ccm, params);
        } catch (Exception e) {
            SDKLogger.e(logModule, "gethttpsclient error: " + e.toString());
            SDKLogger.d(logModule, "USE THE DEFAULT HTTPCLIENT");
            hc = new DefaultHttpClient(params);
        }
        return hc;

    }

    /**
     * Extends the Apache SSLSocketFactory but creates both plain and layered sockets from its own
     * TLS SSLContext.
     */
    public static class TlsSocketFactory extends SSLSocketFactory {
        /**
         * Field initializers run before the constructor body, so this context exists when init is
         * called. The NoSuchAlgorithmException from getInstance is allowed because the constructor
         * declares it.
         */
        SSLContext sslContext = SSLContext.getInstance("TLS");

        public TlsSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException,
                KeyManagementException, KeyStoreException, UnrecoverableKeyException {
            super(truststore);
            // platform default trust managers
            sslContext.init(null, null, null);
        }

        @Override
        public Socket createSocket() throws IOException {
            return sslContext.getSocketFactory().createSocket();
        }

        public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
                throws IOException {
            return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        }
    }
}
