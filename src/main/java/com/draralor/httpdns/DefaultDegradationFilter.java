package com.draralor.httpdns;

import android.content.Context;
import android.net.Proxy;
import android.os.Build;

public class DefaultDegradationFilter implements DegradationFilter {

	private Context mContext;
	
	public DefaultDegradationFilter(Context ctx) {
		mContext = ctx;
	}
	
	@Override
	public boolean shouldDegradeHttpDNS(String hostName) {

		// a configured proxy means httpdns is skipped
		if (detectIfProxyExist(mContext)) {
			return true;
		}
		
		return false;
	}

	public static boolean detectIfProxyExist(Context ctx) {
		String proxyAddress = null;
		int proxyPort = -1;
		final boolean IS_ICS_OR_LATER = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;

		// Defined in ICS
		if (IS_ICS_OR_LATER) {
			proxyAddress = System.getProperty("http.proxyHost");
			String portStr = System.getProperty("http.proxyPort");
			if (portStr == null) {
				portStr = "-1";
			}
			proxyPort = Integer.parseInt(portStr);
		} else {
			proxyAddress = android.net.Proxy.getHost(ctx);
			proxyPort = android.net.Proxy.getPort(ctx);
		}

		return (proxyAddress == null || proxyPort == -1) ? false : true;
	}
	
}
