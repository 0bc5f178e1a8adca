/*
 * Sends one POST with no body to a stored URL on a background thread and, when it fails, hands the
 * URL to CachedUrlStore.saveUrl with the application context. doInBackground only delegates to
 * sendRequest, which decides from the response code or the exception type whether to save.
 */
package com.youku.statistics;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.draralor.utils.LOG_MODULE;
import com.draralor.utils.Profile;
import com.draralor.utils.SDKLogger;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 
 * 
 * @apiNote 向服务器发送数据的Task
 * 
 */
public class StatisticsPostTask extends AsyncTask<Void, Void, Void> {

	private String url;
	
	private Context appContext;

	private boolean reportOnFailure = true;

	public StatisticsPostTask(String url, Context appContext) {
		this.url = url;
		// Only the application context is kept, so the task holds no reference to a shorter-lived
		// context passed in.
		this.appContext = appContext.getApplicationContext();
	}

	@Override
	protected Void doInBackground(Void... params) {
		return sendRequest(params);
	}

	protected Void sendRequest(Void... params) {
		boolean shouldRetry = false;

		HttpURLConnection urlConnection = null;
		try {
			disableKeepAliveOnOldSdk();
			urlConnection = (HttpURLConnection) new URL(url).openConnection();
			urlConnection.setRequestMethod("POST");
			urlConnection.setConnectTimeout(15 * 1000);
			urlConnection.setRequestProperty("User-Agent", Profile.USER_AGENT);

			urlConnection.connect();

			int code = urlConnection.getResponseCode();

			if (code == 200) {
				SDKLogger.d(LOG_MODULE.NETWORK, " mUrl == "+url + " HTTP_OK ");
			}
			// Any code but 200, including other 2xx codes, counts as a failure.
			shouldRetry = reportOnFailure && (code != 200);
			if (urlConnection != null)
				urlConnection.disconnect();
		} catch (MalformedURLException e) {
			// A malformed URL is saved even when reportOnFailure is false.
			shouldRetry = true;
		} catch (IOException e) {
			shouldRetry = reportOnFailure;
		} catch (Exception e) {
			shouldRetry = reportOnFailure;
		}

		// 发送失败时保存URL
		if (shouldRetry) CachedUrlStore.saveUrl(url, appContext);
		return null;
	}

	private void disableKeepAliveOnOldSdk() {
		if (Build.VERSION.SDK_INT < 8) {
			System.setProperty("http.keepAlive", "false");
		}
	}
}
