/*
 * Sets up the UT analytics SDK once per process. initialize fills UtConstants with device and app
 * identifiers, registers an IUTApplication callback that answers the SDK's questions about
 * version, channel, request signing, logging and crash handling, then puts guid, rguid and utdid
 * on the default tracker as global properties and switches off automatic page tracking. It returns
 * at once when tracking is disabled or setup has already run, so repeat calls do nothing.
 */
package com.youku.statistics.ut;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.draralor.utils.Profile;
import com.draralor.utils.SDKLogger;
import com.ut.device.UTDevice;
import com.ut.mini.IUTApplication;
import com.ut.mini.UTAnalytics;
import com.ut.mini.core.sign.IUTRequestAuthentication;
import com.ut.mini.core.sign.UTBaseRequestAuthentication;
import com.ut.mini.crashhandler.IUTCrashCaughtListner;
import com.youku.analytics.utils.AnalyticsDeviceUtil;

public class UtInitializer {

	/**
	 * 初始化UT打点
	 *
	 * @param context
	 */
	public static void initialize(final Context context) {
		if (!UtConstants.trackingEnabled) {
			return;
		}
		if (UtConstants.initialized) {
			return;
		}
		// The flag is set before any identifier is read, so if a later step throws, further calls
		// still return early and setup is not retried.
		UtConstants.initialized = true;
		UtConstants.deviceContext = context.getApplicationContext();
		UtConstants.guid = AnalyticsDeviceUtil.getGuid(context);
		UtConstants.rguid = UTSdkTools.getRGUID(context);
		UtConstants.packageName = context.getPackageName();
		UtConstants.imei = AnalyticsDeviceUtil.getImei(context);
		UtConstants.reserves = AnalyticsDeviceUtil.getReserves(context);
		UtConstants.utdid = UTDevice.getUtdid(context);

		// The cast needs the application context to be an Application instance; otherwise it
		// throws ClassCastException.
		UTAnalytics.getInstance().setAppApplicationInstance((Application) context.getApplicationContext(),
				new IUTApplication() {

					@Override
					public String getUTAppVersion() {
						SDKLogger.d(UtConstants.utLogModule, "getUTAppVersion APP_VERSION == "+Profile.APP_VERSION);

						Log.d("utdebug","getUTAppVersion APP_VERSION == "+Profile.APP_VERSION);
						return Profile.APP_VERSION;
					}

					@Override
					public String getUTChannel() {
						SDKLogger.d(UtConstants.utLogModule, "getUTChannel");
						return "";
					}

					@Override
					public IUTRequestAuthentication getUTRequestAuthInstance() {
						SDKLogger.d(UtConstants.utLogModule, "getUTRequestAuthInstance");
						return new UTBaseRequestAuthentication("", "");
					}

					@Override
					public boolean isUTLogEnable() {
						SDKLogger.d(UtConstants.utLogModule, "isUTLogEnable");
						return Profile.LOG;
					}

					@Override
					public boolean isAliyunOsSystem() {
						SDKLogger.d(UtConstants.utLogModule, "isAliyunOsSystem");
						return false;
					}

					@Override
					public IUTCrashCaughtListner getUTCrashCraughtListener() {
						SDKLogger.d(UtConstants.utLogModule, "getUTCrashCraughtListener");
						return null;
					}

					@Override
					public boolean isUTCrashHandlerDisable() {
						SDKLogger.d(UtConstants.utLogModule, "isUTCrashHandlerDisable");
						// The SDK's own crash handler is declared disabled, matching the null
						// listener returned above.
						return true;
					}
				});

		// Reads the UtConstants fields assigned above, so it must stay after them.
		UTAnalytics.getInstance().getDefaultTracker().setGlobalProperty("guid", UtConstants.guid);
		UTAnalytics.getInstance().getDefaultTracker().setGlobalProperty("rguid", UtConstants.rguid);
		UTAnalytics.getInstance().getDefaultTracker().setGlobalProperty("device_utdid", UtConstants.utdid);
		UTAnalytics.getInstance().turnOffAutoPageTrack();
	}

}
