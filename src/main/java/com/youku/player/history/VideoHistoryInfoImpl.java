/*
 * Provider whose constructor records in AppState that the source is "remote" and captures the
 * current network type and carrier name from the given context. getVideoHistory returns null for
 * every id.
 */
package com.youku.player.history;

import android.content.Context;

import com.draralor.utils.LOG_MODULE;
import com.draralor.utils.SDKLogger;
import com.youku.player.analytics.AppState;
import com.youku.player.analytics.NetworkUtils;
import com.youku.player.plugin.VideoHistoryProvider;
import com.youku.player.module.VideoHistoryInfo;

public class VideoHistoryInfoImpl implements VideoHistoryProvider {

	/**
	 * 构造函数初始化。
	 */
	public VideoHistoryInfoImpl(Context context) {
		super();
		SDKLogger.d(LOG_MODULE.PLAY_FLOW, "IVideoHistoryInfoImpl: Constructor function");
		
		AppState.source = "remote";
		
		// Network and operator are captured once, at construction, and are not refreshed here.
		AppState.network = NetworkUtils.getNetworkType(context);
		AppState.operator = NetworkUtils.getCarrierName(context);
		SDKLogger.d(LOG_MODULE.PLAY_FLOW, "network: " + AppState.network + "; operator: " + AppState.operator);
	}

	@Override
	public VideoHistoryInfo getVideoHistory(String videoId) {
		return null;
	}

}
