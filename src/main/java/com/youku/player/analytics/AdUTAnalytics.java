/*
 * Turns ad playback data into custom analytics hits. Each public method flattens a VideoAdvInfo
 * list or a single AdvInfo into a string map and hands it to sendUT, which logs the hit and sends
 * it through the default tracker. The list methods send one hit per qualifying ad and use the ad's
 * list position as ad_index. A null input sends nothing.
 */
package com.youku.player.analytics;

import android.text.TextUtils;

import com.draralor.utils.Logger;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;
import com.youku.player.goplay.AdvInfo;
import com.youku.player.goplay.VideoAdvInfo;

import java.util.HashMap;
import java.util.Map;

public class AdUTAnalytics {
	public static void sendOpenAdNodes(VideoAdvInfo videoAdvInfo) {
		if (videoAdvInfo == null || videoAdvInfo.VAL == null)
			return;
		// Null entries are skipped but still count toward the index, so an ad at list position 2
		// reports ad_index "2" even when position 1 was null.
		for (int i = 0; i < videoAdvInfo.VAL.size(); i++) {
			AdvInfo adv = videoAdvInfo.VAL.get(i);
			if (adv == null)
				continue;
			HashMap<String, String> args = new HashMap<String, String>();
			args.put("ad_type", "7");
			args.put("rs", adv.RS);
			args.put("ad_index", i + "");
			args.put("ie", adv.IE);
			args.put("vid", adv.VID);
			args.put("reqid", videoAdvInfo.REQID);

			sendUT("open_ad_node", "7", "",args);
			
		}
	}

	public static void sendAdLoss(VideoAdvInfo videoAdvInfo, String withBar, int pos,
			int error_code, int extra) {

		if (videoAdvInfo == null || videoAdvInfo.VAL == null)
			return;
		// Negative start positions are clamped, so pos -3 reports from index 0, and a pos at or
		// past the list size sends nothing. Only ads whose containsSUS() is true produce a hit.
		pos = Math.max(pos, 0);
		for (int i = pos; i < videoAdvInfo.VAL.size(); i++) {
			AdvInfo adv = videoAdvInfo.VAL.get(i);
			if (adv == null || !adv.containsSUS())
				continue;
			HashMap<String, String> args = new HashMap<String, String>();
			args.put("ad_type", "7");
			args.put("rs", adv.RS);
			args.put("ad_index", i + "");
			args.put("ie", adv.IE);
			args.put("vid", adv.VID);
			args.put("reqid", videoAdvInfo.REQID);
			args.put("loss_type", "4");
			args.put("error_code", error_code + "");
			args.put("extra", extra + "");

			sendUT("open_ad_loss", "7", withBar,args);
		}
	}
	
	/**
	 * Sends the same hits as sendAdLoss from the same start position, but with loss_type "99" and
	 * without error_code or extra.
	 */
	public static void sendAdLossWithoutError(VideoAdvInfo videoAdvInfo, String withBar, int pos) {
		if (videoAdvInfo == null || videoAdvInfo.VAL == null)
			return;
		pos = Math.max(pos, 0);
		for (int i = pos; i < videoAdvInfo.VAL.size(); i++) {
			AdvInfo adv = videoAdvInfo.VAL.get(i);
			if (adv == null || !adv.containsSUS())
				continue;
			HashMap<String, String> args = new HashMap<String, String>();
			args.put("ad_type", "7");
			args.put("rs", adv.RS);
			args.put("ad_index", i + "");
			args.put("ie", adv.IE);
			args.put("vid", adv.VID);
			args.put("reqid", videoAdvInfo.REQID);
			args.put("loss_type", "99");


			sendUT("open_ad_loss", "7", withBar, args);
		}
	}

	public static void sendAdValue(String url, int request_id, String sessionId,
			String mutilpleTrackType, AdvInfo adv) {

		// Returns without sending when the ad is null or the URL is null or empty. The request id
		// and the ad's IE go into the hit's second and third slots rather than into the map.
		if (adv == null || TextUtils.isEmpty(url))return;
		HashMap<String, String> args = new HashMap<String, String>();
		args.put("ad_type","7");
		args.put("sessionId",sessionId);
		args.put("exposure_url",url);
		args.put("exposure_type",mutilpleTrackType);
		args.put("al",adv.AL+"");

		sendUT("open_ad_val", request_id+"", adv.IE, args);
	}

	private static void sendUT(String arg1, String arg2, String arg3, Map<String, String> args){
		Logger.d("AdUTAnalytics", String.format("sendUT arg1 = %s, arg2 = %s, arg3 = %s, args = %s",arg1, arg2, arg3, args));
		UTOriginalCustomHitBuilder utHitBuilder = new UTOriginalCustomHitBuilder(null,
				19999,
				arg1,
				arg2,
				arg3,
				args);

		UTAnalytics.getInstance().getDefaultTracker().send(utHitBuilder.build());
	}
}
