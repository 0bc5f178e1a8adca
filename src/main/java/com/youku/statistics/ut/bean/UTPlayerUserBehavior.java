/*
 * Collects a play's quality switches, seeks and pauses in public lists that callers append to.
 * getArgs summarizes them into per-quality counts, summed durations and pipe-separated point
 * strings. Entries are read in list order, so the encoded strings follow the order in which items
 * were added.
 */
package com.youku.statistics.ut.bean;

import com.draralor.utils.Logger;
import com.youku.statistics.ut.UTSdkTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UTPlayerUserBehavior {

	public ArrayList<EnhanceInfo> mEnhanceInfos = new ArrayList<EnhanceInfo>();
	public ArrayList<ChangeQualityInfo> mChangeQualityInfos = new ArrayList<ChangeQualityInfo>();
	public ArrayList<SeekInfo> mSeekInfos = new ArrayList<SeekInfo>();
	public ArrayList<PauseInfo> mPauseInfos = new ArrayList<PauseInfo>();

	public static class EnhanceInfo {// 智能标清
		public int openTimes;
		public int closeTimes;
	}

	public static class ChangeQualityInfo {
		public long startChangeTime;
		public long endChangeTime;
		public int fromQuality;
		public int toQuality;
		public boolean isFullscreenPlay;
		public long startChangePoint;
	}

	public static class SeekInfo {
		public long startPoint;
		public long endPoint;
		public long startSeekTime;
		public long endSeekTime;
	}

	public static class PauseInfo {
		public long pauseTime;
	}

	/**
	 * Recomputes everything from the lists on each call and does not clear them, so repeated calls
	 * give the same result until the lists change.
	 */
	public Map<String, String> getArgs() {
		long play_sd_duration = 0;
		int play_sd_times = 0;
		long play_hd_duration = 0;
		int play_hd_times = 0;
		long play_hd2_duration = 0;
		int play_hd2_times = 0;

		long seek_duration = 0;
		StringBuilder playerinfoSb = new StringBuilder();
		StringBuilder seekinfoSb = new StringBuilder();
		Logger.d("ut_log", "getArgs");
		// A switch to quality 1 lasting from time 1000 to 1600 adds 1 to play_hd_times and 600 to
		// play_hd_duration. Quality values other than 0, 1 or 2 are logged and not counted, yet
		// they still get a playerinfo entry.
		for (ChangeQualityInfo info : mChangeQualityInfos) {
			// 目标清晰度：2 计入 sd，1 计入 hd，0 计入 hd2
			if (info.toQuality == 2) {
				play_sd_times++;
				play_sd_duration += (info.endChangeTime - info.startChangeTime);
			} else if (info.toQuality == 1) {
				play_hd_times++;
				play_hd_duration += (info.endChangeTime - info.startChangeTime);
			} else if (info.toQuality == 0) {
				play_hd2_times++;
				play_hd2_duration += (info.endChangeTime - info.startChangeTime);
			} else {
				Logger.d("ut_log", "trackUtPlayerUserBehavior other quality");
			}
			// 是否全屏&切换点
			playerinfoSb.append(info.isFullscreenPlay ? "2" : "1").append("&")
					.append(info.startChangePoint).append("|");
		}

		// Two seeks, from 10 to 50 and from 80 to 20, build "10&50|80&20|". seek_duration sums
		// endSeekTime minus startSeekTime over all seeks.
		for (SeekInfo seekInfo : mSeekInfos) {
			seek_duration += (seekInfo.endSeekTime - seekInfo.startSeekTime);
			seekinfoSb.append(seekInfo.startPoint).append("&").append(seekInfo.endPoint).append("|");
		}
		// Pauses share the seekinfo string and come after every seek, each written as its
		// pauseTime twice.
		for (PauseInfo pauseInfo : mPauseInfos) {
			seekinfoSb.append(pauseInfo.pauseTime).append("&").append(pauseInfo.pauseTime).append("|");
		}

		Map<String, String> map = new HashMap<String, String>();
		// Sent as an empty string whatever the lists hold.
		map.put("clarity_times", "");
		map.put("play_sd_times", String.valueOf(play_sd_times));
		map.put("play_hd_times", String.valueOf(play_hd_times));
		map.put("play_hd2_times", String.valueOf(play_hd2_times));
		// The loops leave a trailing "|", and the string goes through UTSdkTools.removeLastChar.
		// With empty lists, the string passed in is empty.
		map.put("playerinfo", UTSdkTools.removeLastChar(playerinfoSb.toString()));
		map.put("seekinfo", UTSdkTools.removeLastChar(seekinfoSb.toString()));
		map.put("play_sd_duration", String.valueOf(play_sd_duration));
		map.put("play_hd_duration", String.valueOf(play_hd_duration));
		map.put("play_hd2_duration", String.valueOf(play_hd2_duration));
		map.put("seek_duration", String.valueOf(seek_duration));

		return map;
	}
}
