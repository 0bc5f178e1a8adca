/*
 * Reports lucky-draw task progress to a signed REST endpoint and delivers the outcome through two
 * abstract callbacks. execute builds the URL with buildRequestUrl and POSTs it on a new thread.
 * That thread parses the reply into resultCode, resultDesc, rawResponse and, on success,
 * responseInfo through parseResponse. It then sends what 0 or 1 to handler, which calls
 * onResultSuccess or onResultError with those fields. Because the Handler uses its no-argument
 * constructor, the task must be created on a thread with a Looper, and the callbacks run on that
 * thread.
 */
package com.youku.http;

import android.os.Handler;
import android.os.Message;

import com.draralor.utils.HwLogger;
import com.draralor.utils.LOG_MODULE;
import com.draralor.utils.Profile;
import com.draralor.utils.SDKLogger;
import com.draralor.utils.Util;
import com.youku.player.analytics.JsonHelper;
import com.youku.player.module.LuckDrawInfo;
import com.youku.player.module.LuckDrawRequestInfo;
import com.youku.player.module.LuckDrawResponseInfo;
import com.youku.service.net.NetworkUtil;
import com.youku.statistics.ut.spm.data.SpmCallbackHolder;
import com.youku.util.SignUtils;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class LuckDrawUploadTask
{
    /**
     * Supplies every URL parameter and is passed back unchanged to both callbacks.
     */
    private final LuckDrawRequestInfo requestInfo;

    /**
     * These result fields are written by the worker thread before sendMessage and read by handler
     * afterwards.
     */
    private int resultCode;
    private String resultDesc;
    private String rawResponse;
    private LuckDrawResponseInfo responseInfo;

    public LuckDrawUploadTask(LuckDrawRequestInfo requestInfo)
    {
        this.requestInfo = requestInfo;
    }

    /**
     * Returns at once; the outcome arrives only through the abstract callbacks.
     */
    public void execute()
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                String connectURL = buildRequestUrl();
                HttpURLConnection con = null;
                URL url = null;
                InputStream inputStream = null;
                DataOutputStream os = null;
                try
                {
                    url = new URL(connectURL);
                    // Logs only the protocol, host and path, so the signed query string with the
                    // access token stays out of the log.
                    SDKLogger.d(LOG_MODULE.NETWORK, "LuckDrawDataUploadTask--> connectAPI url " + url.getProtocol() + "://" + url.getHost() + url.getPath());
                    URLConnection urlConnection = url.openConnection();
                    urlConnection.setConnectTimeout(15000);
                    urlConnection.setReadTimeout(15000);
                    con = (HttpURLConnection)urlConnection;
                    con.setAllowUserInteraction(false);
                    con.setInstanceFollowRedirects(true);
                    con.setRequestProperty("User-Agent", Profile.USER_AGENT);
                    con.setRequestMethod("POST");
                    con.setUseCaches(false);
                    con.connect();
                    int responseCode = con.getResponseCode();
                    SDKLogger.d(LOG_MODULE.NETWORK, "LuckDrawDataUploadTask--> getResponseMessage :" + con.getResponseMessage());

                    String jsonString = "";
                    Message msg = handler.obtainMessage();
                    // On HTTP 200 the body carries an "e" object whose code 0 means success. Code
                    // 0 without a "data" object is reported as an error with resultCode
                    // Integer.MIN_VALUE.
                    if (responseCode == HttpURLConnection.HTTP_OK)
                    {
                        inputStream = con.getInputStream();
                        jsonString = Util.convertStreamToString(inputStream);
                        SDKLogger.d(LOG_MODULE.NETWORK, "LuckDrawDataUploadTask-->connectAPI(): jsonString-->" + jsonString);
                        JSONObject json = new JSONObject(jsonString);
                        JSONObject e = json.optJSONObject("e");
                        int code = -1;
                        code = JsonHelper.optInt(e, "code", 0);
                        resultCode = code;
                        if (code == 0)
                        {
                            JSONObject data = json.optJSONObject("data");
                            if (data != null)
                            {
                                parseResponse(data);
                                msg.what = 0;
                            }
                            else
                            {
                                HwLogger.LogI("login data error:" + jsonString);
                                msg.what = 1;
                                resultCode = Integer.MIN_VALUE;
                                resultDesc = "服务器返回数据缺失";
                            }

                        }
                        else
                        {
                            // For a nonzero service code, resultCode keeps that code and the
                            // description comes from e.desc.
                            resultDesc = JsonHelper.optString(e, "desc");
                            msg.what = 1;
                        }
                        rawResponse = jsonString;
                        handler.sendMessage(msg);
                    }
                    else
                    {
                        // Non-200 replies are read from the error stream as JSON code and desc. If
                        // that read or parse fails, the HTTP status itself becomes resultCode.
                        try
                        {
                            inputStream = con.getErrorStream();
                            jsonString = Util.convertStreamToString(inputStream);
                            JSONObject json = new JSONObject(jsonString);
                            resultCode = JsonHelper.optInt(json, "code", 0);
                            resultDesc = JsonHelper.optString(json, "desc");
                        }
                        catch (Exception e)
                        {
                            HwLogger.LogI("LuckDrawDataUploadTask--> login exception:" + e.toString());
                            resultCode = responseCode;
                            resultDesc = "服务器连接请求异常";
                        }
                        msg.what = 1;
                        rawResponse = jsonString;
                        handler.sendMessage(msg);
                    }
                }
                catch (Exception e)
                {
                    // Any failure before a reply is handled, such as a bad URL, a connect timeout
                    // or a malformed 200 body, is reported with resultCode -10000 and the
                    // exception text.
                    Message msg = handler.obtainMessage();
                    resultCode = -10000;
                    resultDesc = e.toString();
                    rawResponse = e.toString();
                    msg.what = 1;
                    handler.sendMessage(msg);
                }
                finally
                {
                    try
                    {
                        if (os != null)
                        {
                            os.close();
                        }
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                    try
                    {
                        if (inputStream != null)
                        {
                            inputStream.close();
                        }
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
            }

        }).start();
    }

    /**
     * Collects the fields in a TreeMap so they stay key-sorted, signs them with SignUtils, appends
     * each entry to the endpoint and strips a trailing '&'. If signing throws, the unsigned map is
     * used instead.
     */
    private String buildRequestUrl()
    {
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("psid", nullToEmpty(requestInfo.getPsid()));
        params.put("vid", nullToEmpty(requestInfo.getVid()));
        params.put("showid", nullToEmpty(requestInfo.getShowId()));
        // Play time is divided by 1000 with truncation, so 65500 becomes 65.
        params.put("play_progress", nullToEmpty(String.valueOf(requestInfo.getPlayTimeLength() / 1000)));
        params.put("uid", nullToEmpty(requestInfo.getUid()));
        params.put("utid", nullToEmpty(requestInfo.getUtdid()));
        params.put("imei", nullToEmpty(requestInfo.getImei()));
        params.put("access_token", nullToEmpty(requestInfo.getAccessToken()));
        params.put("isvip", nullToEmpty(String.valueOf(requestInfo.getIsVip())));
        params.put("is_push_prize", nullToEmpty(String.valueOf(requestInfo.getIsPushPrize())));
        params.put("ccode", nullToEmpty(requestInfo.getCcode()));
        params.put("report_type", nullToEmpty(String.valueOf(requestInfo.getReportType())));
        params.put("action", "youku.whitebox.tasksystem.report.cp");
        try
        {
            params = SignUtils.signParams(params, "YOUR_APP_KEY", "YOUR_APP_SECRET");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        StringBuilder url = new StringBuilder();
        url.append("https://openapi.youku.com/router/rest.json").append("?");
        Set<Map.Entry<String, String>> entrys = params.entrySet();
        try
        {
            for (Map.Entry<String, String> entry : entrys)
            {
                SignUtils.appendParam(url, entry.getKey(), entry.getValue());
            }
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        String request = url.toString();
        if (request.endsWith("&"))
        {
            request = request.substring(0, request.length() - 1);
        }
        return request;
    }

    private String nullToEmpty(String value)
    {
        return value == null ? "" : value;
    }

    /**
     * Created as a field when the task is constructed, so it binds to that thread's Looper. what 0
     * and 1 map to the two callbacks, and any other value is ignored.
     */
    private Handler handler = new Handler()
                                {
                                    public void handleMessage(Message msg)
                                    {
                                        if (msg.what == 0)
                                        {
                                            onResultSuccess(requestInfo, responseInfo);
                                        }
                                        else if (msg.what == 1)
                                        {
                                            onResultError(requestInfo, resultCode, resultDesc);
                                        }
                                    }
                                };

    /**
     * Always records time_window, or 0 if absent, as the next upload length. The draw info and
     * response code 200 are set only when has_complete is 1; otherwise responseInfo carries
     * neither.
     */
    private void parseResponse(JSONObject data)
    {
        responseInfo = new LuckDrawResponseInfo();

        int nextUploadTimeLength = JsonHelper.optInt(data, "time_window", 0);
        responseInfo.setNextUploadTimeLength(nextUploadTimeLength);

        int id = JsonHelper.optInt(data,"has_complete", 0);
        boolean hasComplete = id == 1 ? true : false;

        if (hasComplete)
        {
            LuckDrawInfo luckDrawInfo = new LuckDrawInfo();

            luckDrawInfo.setTaskId(JsonHelper.optInt(data,"id", 0));
            luckDrawInfo.setMsg(JsonHelper.optString(data,"name"));
            luckDrawInfo.setImgUrl(JsonHelper.optString(data,"img_url"));

            StringBuilder h5Url = new StringBuilder(JsonHelper.optString(data,"h5_url"));
            // Writes callback_url into a static field, so each completed response replaces the
            // value for the whole process.
            SpmCallbackHolder.callbackUrl = JsonHelper.optString(data,"callback_url");
            String action = JsonHelper.optString(data,"prize_url");
            // The final link is h5_url followed by "?data=" and a JSON object holding from "1" and
            // the URL-encoded prize_url as action.
            JSONObject jsonObject = new JSONObject();
            try
            {
                jsonObject.put("from", "1");
                jsonObject.put("action", NetworkUtil.urlEncode(action));
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            h5Url.append("?data=").append(jsonObject.toString());

            luckDrawInfo.setH5Url(h5Url.toString());

            responseInfo.setResponseCode(200);
            responseInfo.setLuckDrawInfo(luckDrawInfo);
        }
    }

    /**
     * Runs on the handler's thread after a what 0 message, with responseInfo filled by
     * parseResponse.
     */
    public abstract void onResultSuccess(LuckDrawRequestInfo requestInfo, LuckDrawResponseInfo responseInfo);

    /**
     * Runs on the handler's thread with resultCode and resultDesc as the worker left them.
     */
    public abstract void onResultError(LuckDrawRequestInfo requestInfo, int errCode, String errDesc);
}
