/*
 * Reads and writes the player's boolean and integer flags in a private SharedPreferences file
 * opened through the application context. Every accessor takes the prefs object as a parameter and
 * accepts null: setters then do nothing and getters fall back to false, -1 or the value shown, so
 * callers may pass the result of getPrefs without checking it. Writes use apply(), which updates
 * the in-memory values at once and saves them to disk in the background.
 */
package com.meizu.media.video.base.player.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.meizu.media.video.base.AppConfig;
import com.meizu.media.video.base.util.CommonUtil;

public class PlayerPrefs {

	public static SharedPreferences getPrefs(String prefsName){
		return AppConfig.getAppContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
	}

	public static void setFirstSubscribe(SharedPreferences prefs, boolean firstSubscribe) {
		if (prefs != null) {
			prefs.edit().putBoolean("video-firstsubscribe", firstSubscribe).apply();
		}
	}

	public static void setFirstSwitchFloat(SharedPreferences prefs, boolean firstSwitchFloat) {
		if (prefs != null) {
			prefs.edit().putBoolean("video-firstswitchfloat", firstSwitchFloat).apply();
		}
	}

	public static void setFirstOpenDanmu(SharedPreferences prefs, boolean firstOpenDanmu) {
		if (prefs != null) {
			prefs.edit().putBoolean("video-firstopendanmu", firstOpenDanmu).apply();
		}
	}

	public static boolean isPaused(SharedPreferences prefs) {
		return prefs != null && prefs.getBoolean("video-pause", false);
	}

	public static void setPaused(SharedPreferences prefs, boolean state) {
		if (prefs != null) {
			prefs.edit().putBoolean("video-pause", state).apply();
		}
	}

	public static boolean isShowDanmaku(SharedPreferences prefs) {
		return prefs != null && prefs.getBoolean("video-isshowdanmuku", false);
	}

	public static void setShowDanmaku(SharedPreferences prefs, boolean show) {
		if (prefs != null) {
			prefs.edit().putBoolean("video-isshowdanmuku", show).apply();
		}
	}

	public static int getUserSelectCp(SharedPreferences prefs) {
		// Returns -1 both when prefs is null and when no value has been stored under this key.
		return prefs != null ? prefs.getInt("video-user-select_cp", -1) : -1;
	}

	public static void setDecodeMode(SharedPreferences prefs, boolean isDecodeMode) {
		if (prefs != null) {
			prefs.edit().putBoolean("video-decodemode", isDecodeMode).apply();
		}
	}

	public static boolean isDecodeMode(SharedPreferences prefs) {
		// A missing key yields true here, but a null prefs yields false, so the two cases give
		// different answers.
		return prefs != null && prefs.getBoolean("video-decodemode", true);
	}

	public static int getBitrate(SharedPreferences prefs) {
		// Null prefs gives -1. With no stored value the default is 3 when
		// CommonUtil.isCpIdMatched() is true and 4 otherwise, and that check runs on each call.
		return prefs == null? -1: prefs.getInt("video-bitrate",
				CommonUtil.isCpIdMatched()? 3: 4);
	}


	public static void setBitrate(SharedPreferences prefs, int bitrate) {
		if (prefs != null) {
			prefs.edit().putInt("video-bitrate", bitrate).apply();
		}
	}
}
