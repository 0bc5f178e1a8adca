/*
 * Uploads one play-history record by POSTing a URL built from the video id, the session id and the
 * total time, retrying on this thread until the server reports success. run calls connectAPI up to
 * three times, and connectAPI sets message to SUCCESS only when the reply passes every check,
 * leaving FAIL otherwise.
 */
package com.youku.http;

import com.draralor.utils.LOG_MODULE;
import com.draralor.utils.Profile;
import com.draralor.utils.SDKLogger;
import com.youku.player.analytics.ApiRequest;
import com.youku.player.analytics.NetworkUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONObject;

public class HistoryUploadThread extends Thread{
	public static final int SUCCESS=1104;//上传历史成功
	public static final int FAIL=1105;//上传历史失败
	public static final int TIMEOUT = 30000;
	private static final LOG_MODULE TAG = LOG_MODULE.PLAY_FLOW;
	/**
	 * Starts as FAIL so that run makes at least one attempt. Only connectAPI changes it.
	 */
	private int message = FAIL;
	/**
	 * Holds the service code from the last 400 reply and stays -5 if no such reply arrived.
	 */
	private int code = -5;
	
	private String url;
	private int count=0;//循环执行次数
	private String sid;
	public HistoryUploadThread(String vid,int totle_time,String linkId,String sid){
		// A null session id becomes an empty string before the URL is built.
		this.sid = sid == null ? "" : sid;
		this.url=ApiRequest.historyAddUrl(vid, this.sid, totle_time);
	}
	@Override
	public void run() {
		// count goes 0, 1, 2, so there are at most three back-to-back attempts with no delay
		// between them, and the loop ends early once message is SUCCESS.
		while(message == FAIL && count <=2){
			connectAPI(url);
			count++;
		}
	}

	private void connectAPI(String StrUrl) {
		SDKLogger.d(TAG, "StrUrl:"+StrUrl);
		URL url;
		try {
			url = new URL(StrUrl);
			URLConnection con = url.openConnection();
			con.setConnectTimeout(TIMEOUT);
			con.setReadTimeout(TIMEOUT);
			HttpURLConnection conn = (HttpURLConnection) con;
			conn.setAllowUserInteraction(false);
			conn.setInstanceFollowRedirects(true);
			conn.setRequestMethod("POST");
			String cookie = "";
			if (Profile.getUserInfo() != null){
				cookie = Profile.getUserInfo().getAccessToken();
			}
			String ua = Profile.USER_AGENT;
			// The cookie is logged only as empty or as a mask, never as its value.
			SDKLogger.d(LOG_MODULE.PLAY_FLOW, "HistoryUploadThread: connectAPI(): cookie--->" + (cookie == null || cookie.length() == 0 ? "" : "***"));
			SDKLogger.d(LOG_MODULE.PLAY_FLOW, "HistoryUploadThread: connectAPI(): ua--->" + ua);
			conn.setRequestProperty("User-Agent", ua);
			conn.setRequestProperty("Cookie", cookie);
			conn.connect();
			
			String responseString = null;
			int responseCode = conn.getResponseCode();
			SDKLogger.d(TAG, "response=" + responseCode);
			if (responseCode == 200) {
				// 400以下是从输入流读取
				responseString = NetworkUtils.readAll(conn.getInputStream());
				JSONObject json = new JSONObject(responseString);
				// Success requires status "success" and code 1 in a 200 body. A missing key throws
				// JSONException, which the last catch turns into FAIL.
				if (json.getString("status").equals("success")) {
					if (json.getInt("code") == 1) {
						message = SUCCESS;
						SDKLogger.d(TAG, "cloud history success");
					}
				}
			}
			// response==400为正常返回，不同code值
			else if (responseCode == 400) {
				responseString = NetworkUtils.readAll(conn.getErrorStream());
				SDKLogger.d(TAG, "jsonString:" + responseString);
				JSONObject json = new JSONObject(responseString);
				if (json.getString("status").equals("failed")) {
					code = json.getInt("code");
					SDKLogger.d(TAG, "failed:" + code);
					message = FAIL;
				}
			} else {
				message = FAIL;
			}
		} catch (MalformedURLException e) {
			SDKLogger.e(TAG, "HistoryUploadThread.connectAPI()", e);
			message = FAIL;
		} catch (IOException e) {
			SDKLogger.e(TAG, "HistoryUploadThread.connectAPI()", e);
			message = FAIL;
		} catch (Exception e) {
			SDKLogger.e(TAG, "HistoryUploadThread.connectAPI()", e);
			message = FAIL;
		}
	}
}
