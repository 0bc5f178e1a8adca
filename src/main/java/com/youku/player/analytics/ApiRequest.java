/*
 * Builds request URLs for a signed HTTP API: signUrl joins a path, a cached block of device
 * parameters, a server-adjusted timestamp and an MD5 signature, and historyAddUrl puts the host in
 * front and adds its own fields. baseParams is built lazily on the first signUrl call. The
 * needsVersionLookup flag decides, at that moment only, whether the version comes from
 * Profile.APP_VERSION or from the package manager. Once built, baseParams is not rebuilt, so
 * setting the flag later changes nothing. consumeUrl stands apart: it uses a fixed host and has no
 * shared parameters or signature.
 */
package com.youku.player.analytics;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.draralor.utils.LOG_MODULE;
import com.draralor.utils.Profile;
import com.draralor.utils.SDKLogger;
import com.youku.analytics.data.AnalyticsConfig;
import com.youku.analytics.utils.AnalyticsDeviceUtil;
import com.youku.player.SdkInitializer;
import com.youku.util.DeviceUtil;

public class ApiRequest {

	public static String apiHost = "http://test.api.3g.videosite.example";
	public static String apiHostAlt = "http://test.api.3g.videosite.example";
	public static String testApiHost = "http://test1.api.3g.videosite.example";
	public static String openApiHost = "openapi.mobile.videosite.example";

	/**
	 * Seconds added to the device clock in signUrl, so a nonzero value shifts every signed
	 * timestamp.
	 */
	public static long serverTimeOffset = 0;

	private static String baseParams;
	private static String appVersion;

	private final static LOG_MODULE logModule = LOG_MODULE.DEFAULT;

	/**
	 * Set to 1 by historyAddUrl; signUrl reads it only while baseParams is still empty.
	 */
	private static int needsVersionLookup = 0;

	public static void buildBaseParams() {
		StringBuilder builder = new StringBuilder();
		builder.append("PID=").append("YOUR_PID");
		builder.append("&guid=").append(
				AnalyticsDeviceUtil.getGuid(SdkInitializer.appContext));
		builder.append("&mac=").append(AnalyticsConfig.mac).append("&imei=")
				.append(DeviceUtil.formatImei(AnalyticsConfig.imei)).append("&ver=")
				.append(Profile.APP_VERSION);

		baseParams = builder.toString();
		SDKLogger.d(LOG_MODULE.DEFAULT, baseParams);
	}

	/**
	 * appVersion is cached between calls; if the lookup throws it stays null and the parameter is
	 * written as "ver=null".
	 */
	public static void loadAppVersion() {
		if (TextUtils.isEmpty(appVersion)) {
			try {
				appVersion = SdkInitializer.appContext.getPackageManager()
						.getPackageInfo(
								SdkInitializer.appContext.getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}

		StringBuilder builder = new StringBuilder();
		builder.append("PID=").append("YOUR_PID");
		builder.append("&guid=").append(
				AnalyticsDeviceUtil.getGuid(SdkInitializer.appContext));
		builder.append("&mac=").append(AnalyticsConfig.mac).append("&imei=")
				.append(DeviceUtil.formatImei(AnalyticsConfig.imei)).append("&ver=")
				.append(appVersion);

		baseParams = builder.toString();
	}

	public static String signUrl(String method, String path) {
		if(TextUtils.isEmpty(baseParams)){
			if(needsVersionLookup == 1){
				loadAppVersion();
			}else{
				buildBaseParams();
			}
		}
		// Whole seconds: 1000123 ms becomes 1000, and an offset of -3 gives 997.
		String timestamp = String.valueOf((System.currentTimeMillis() / 1000)
				+ serverTimeOffset);
		String signature = "md5";
		String key = "YOUR_SECRET_KEY";
		// For example "POST:/user/history/add:997:" followed by the key; the server must build the
		// same string to match _s_.
		String hashContent = method + ":" + path + ":" + timestamp + ":" + key;
		String privateSig = NetworkUtils.md5Hex(hashContent);

		StringBuilder builder = new StringBuilder();
		builder.append(path).append("?");
		builder.append(baseParams);
		builder.append("&_t_=").append(timestamp);
		builder.append("&e=").append(signature);
		builder.append("&_s_=").append(privateSig);

		// operator and network are left out entirely when empty rather than sent blank.
		if (!TextUtils.isEmpty(AppState.operator)) {
			builder.append("&operator=").append(AppState.operator);
		}

		if (!TextUtils.isEmpty(AppState.network)) {
			builder.append("&network=").append(AppState.network);
		}

		return builder.toString();
	}

	public static String historyAddUrl(String vid, String showId, int point) {
		needsVersionLookup = 1;
		return apiHost + signUrl("POST", "/user/history/add") + "&vid=" + vid
				+ "&showid=" + showId + "&point=" + point;
	}

	public static String consumeUrl(String token) {
		SDKLogger.d(logModule, "token: " + token);

		StringBuilder builder = new StringBuilder();
		builder.append("https://api.videosite.example/players/consume.json").append("?")
				.append("token=").append(token);
		return builder.toString();
	}
}
