/*
 * Keeps one token, the MD5 of the time from Util.getTime, a random digit 0–9 and
 * AnalyticsConfig.sessionSeed; getToken returns null until refreshToken has run.
 */
package com.youku.player.analytics;

import com.draralor.utils.Util;
import com.youku.analytics.data.AnalyticsConfig;

public class RequestToken {
	private static String token;

	// 刷新token
	public static void refreshToken() {
		StringBuilder sb = new StringBuilder();
		sb.append(Util.getTime());
		sb.append(randomDigit());
		sb.append(AnalyticsConfig.sessionSeed);
		token = Util.md5(sb.toString());
	}

	public static String getToken() {
		return token;
	}

	public static int randomDigit() {
		return (int) (Math.random() * 10);
	}
}
