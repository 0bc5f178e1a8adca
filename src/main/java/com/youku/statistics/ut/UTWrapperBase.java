/*
 * initUTSDK sets up the UT SDK when UT is enabled: it fills UTConfig's device and app identifiers,
 * registers an IUTApplication with UTAnalytics, then sets guid and rguid as global properties on
 * the default tracker. The callback object answers the SDK's questions about app version, channel,
 * request signing, logging and crash handling.
 */
package com.youku.statistics.ut;

import android.app.Application;
import android.content.Context;

import com.draralor.utils.Logger;
import com.draralor.utils.Profile;
import com.ut.mini.IUTApplication;
import com.ut.mini.UTAnalytics;
import com.ut.mini.core.sign.IUTRequestAuthentication;
import com.ut.mini.core.sign.UTBaseRequestAuthentication;
import com.ut.mini.crashhandler.IUTCrashCaughtListner;
import com.youku.analytics.utils.AnalyticsDeviceUtil;

public class UTWrapperBase {

	public static void initUTSDK(final Context context) {

		if (UTConfig.isUtEnabled) {

			UTConfig.guid = AnalyticsDeviceUtil.getGuid(context);
			UTConfig.rguid = UTSdkTools.getRGUID(context);
			UTConfig.sPackageName = context.getPackageName();
			UTConfig.imei = AnalyticsDeviceUtil.getImei(context);
			// The registration after these assignments casts getApplicationContext() to
			// Application, so context must come from an app whose application context is an
			// Application.
			UTConfig.mac = AnalyticsDeviceUtil.getMacAddress(context);
			
			/**
			 * UT SDK 基础初始化
			 */
			UTAnalytics.getInstance().setAppApplicationInstance((Application)context.getApplicationContext(),
					new IUTApplication() {

						@Override
						public String getUTAppVersion() {
							Logger.d("getUTAppVersion");
							return Profile.meizuVer;
						}

						@Override
						public String getUTChannel() {
							Logger.d("getUTChannel");
							// The SDK channel is channelId, while events carry pid as their
							// channel property.
							return UTConfig.channelId;
						}

						@Override
						public IUTRequestAuthentication getUTRequestAuthInstance() {
							Logger.d("getUTRequestAuthInstance");
							String APPKEY = "YOUR_APP_KEY";
							String SECRETKEY = "YOUR_APP_SECRET";
							return new UTBaseRequestAuthentication(APPKEY,
									SECRETKEY);
						}

						@Override
						public boolean isUTLogEnable() {
							Logger.d("isUTLogEnable");
							// SDK logging follows the debug flag.
							return Profile.DEBUG;
						}

						@Override
						public boolean isAliyunOsSystem() {
							Logger.d("isAliyunOsSystem");
							return false;
						}
						
						// No crash listener is supplied, and the next callback turns the SDK crash
						// handler off.
						@Override
						public IUTCrashCaughtListner getUTCrashCraughtListener(){
							Logger.d("getUTCrashCraughtListener");
			                return null;
			            }
						
						@Override
						public boolean isUTCrashHandlerDisable(){
							Logger.d("isUTCrashHandlerDisable");
						    return true;
						}

					});

			// 必填，设备id

			UTAnalytics.getInstance().getDefaultTracker()
					.setGlobalProperty("guid", UTConfig.guid);

			// 非必填
			UTAnalytics.getInstance().getDefaultTracker()
					.setGlobalProperty("rguid", UTConfig.rguid);
		}
	}
}
