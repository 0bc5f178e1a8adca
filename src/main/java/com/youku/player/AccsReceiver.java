/*
 * Receives the push client's app-level callbacks. Most of them only write a debug line, but a
 * successful app bind (code 200) also binds a device-derived guid as the user on the client tagged
 * "default". Service lookups are answered from a fixed map that routes the "motu-remote" id to
 * AccsTLogService by class name.
 */
package com.youku.player;

import android.text.TextUtils;

import com.draralor.utils.LOG_MODULE;
import com.draralor.utils.Profile;
import com.draralor.utils.SDKLogger;
import com.taobao.accs.ACCSClient;
import com.taobao.accs.AccsException;
import com.taobao.accs.IAppReceiver;
import com.youku.analytics.utils.AnalyticsDeviceUtil;
import com.youku.util.DeviceUtil;

import java.util.HashMap;
import java.util.Map;

public class AccsReceiver implements IAppReceiver {
	/**
	 * Built once at class load; getService and getAllServices both read this one map.
	 */
	private static final Map<String, String> services = new HashMap<String, String>(){{
		put("motu-remote", "com.youku.player.AccsTLogService");
	}};

	private static final LOG_MODULE logModule = LOG_MODULE.ACCS;

	//接收数据
	@Override
	public void onData(String userId, String dataId, byte[] data) {
		SDKLogger.d(logModule, "com.youku.player.AccsReceiver.onData: com.youku.player.AccsReceiver.onData: userId = [" +userId + "], dataId = [" + dataId + "], data = [" + data + "]");
	}

	//绑定应用结果
	@Override
	public void onBindApp(int errorCode) {
		if( errorCode == 200){
			try {
				// Any other code skips the user bind; a failed bindUser is logged and the debug
				// line below still runs.
				String guid = DeviceUtil.getGuid(AnalyticsDeviceUtil.getDeviceId(Profile.mContext));
				ACCSClient.getAccsClient("default").bindUser(guid);
			} catch (AccsException e) {
				SDKLogger.e(LOG_MODULE.ACCS, e);
			}
		}
		SDKLogger.d(logModule, "com.youku.player.AccsReceiver.onBindApp: com.youku.player.AccsReceiver.onBindApp: errorCode = [" + errorCode + "]");
	}
	//解绑应用结果
	@Override
	public void onUnbindApp(int errorCode) {
		SDKLogger.d(logModule, "com.youku.player.AccsReceiver.onUnbindApp: errorCode = [" + errorCode + "]");
	}

	//绑定用户结果
	@Override
	public void onBindUser(String userId, int errorCode) {
		SDKLogger.d(logModule, " com.youku.player.AccsReceiver.onBindUser: userId = [" + userId + "], errorCode = [" + errorCode + "]");
	}

	//解绑用户结果
	@Override
	public void onUnbindUser(int errorCode) {
		SDKLogger.d(logModule, "com.youku.player.AccsReceiver.onUnbindUser: errorCode = [" + errorCode + "]");
	}

	//发送结果
	@Override
	public void onSendData(String dataId, int errorCode) {
		SDKLogger.d(logModule, "com.youku.player.AccsReceiver.onSendData: dataId = [" + dataId + "], errorCode = [" + errorCode + "]");
	}

	//按服务名返回对应的服务类名，没有则返回空串
	@Override
	public String getService(String serviceId) {
		String service = services.get(serviceId);
		// Unknown ids and empty names both give "", never null; "motu-remote" gives the
		// AccsTLogService class name.
		return TextUtils.isEmpty(service) ? "" : service;
	}

	//返回全部服务
	@Override
	public Map<String, String> getAllServices() {
		// Returns the static map itself, not a copy, so changes made by a caller also change what
		// getService returns.
		return services;
	}
}
