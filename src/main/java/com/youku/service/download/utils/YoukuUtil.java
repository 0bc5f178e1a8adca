/*
 * Shows short toast tips on the main thread with duplicate suppression, gated by
 * BaseApplication.isNeedShowTips. Every showTips overload ends in a SHOWTIPS message posted to a
 * handler on the main looper, so callers may be on any thread. The handler reuses one shared Toast
 * and skips a tip whose text matches the last shown one within 3.5 seconds. cancelTips posts
 * DISMISS, which cancels that shared Toast.
 */
package com.youku.service.download.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.draralor.utils.Logger;
import com.draralor.utils.Profile;
import com.download.other.BaseApplication;

public class YoukuUtil {
	/**
	 * Created lazily by the handler and afterwards reused with new text, so only one tip is
	 * visible at a time.
	 */
	private static Toast sToast;

	/**
	 * Bound to the main looper, so toasts are created and shown on the UI thread whatever thread
	 * posts the message.
	 */
	private static final MsgHandler sMsgHandler = new MsgHandler(Looper.getMainLooper());

	/**
	 * The flag is tested here and again in the String overload; when it is off, the string
	 * resource is not even looked up.
	 */
	public static void showTips(int stringId) {

		if (BaseApplication.isNeedShowTips) {
			showTips(Profile.getContext().getString(stringId), -1);
		}
	}

	public static void showTips(String tipsString) {
		if (BaseApplication.isNeedShowTips) {
			showTips(tipsString, -1);
		}
	}

	public static void showTips(int stringId, long threshold) {
		if (BaseApplication.isNeedShowTips) {
			showTips(Profile.getContext().getString(stringId), threshold);
		}
	}

	/**
	 * Only logs and enqueues; the toast itself is built later on the main thread in
	 * handleShowTipsEvents.
	 */
	public static void showTips(String tipsString, long threshold) {
		if (BaseApplication.isNeedShowTips) {
			Logger.d("Youku.showTips():" + tipsString);
			Message msg = Message.obtain();
			msg.what = MsgHandler.SHOWTIPS;
			Bundle data = new Bundle();
			data.putString(MsgHandler.TIPSSTRING, tipsString);
			data.putLong(MsgHandler.THRESHOLD_TIME, threshold);
			msg.setData(data);

			sMsgHandler.sendMessage(msg);
		}
	}

	/**
	 * Not gated by isNeedShowTips, so a visible tip can be dismissed even after tips are switched
	 * off.
	 */
	public static void cancelTips() {
		sMsgHandler.sendEmptyMessage(MsgHandler.DISMISS);
	}

	private static class MsgHandler extends Handler {

		public static final int SHOW_TOAST = 0;

		public static final int SHOWTIPS = 1;

		public static final int DISMISS = 2;

		public static final String THRESHOLD_TIME = "threshold";
		public static final String TIPSSTRING = "tipsString";

		/**
		 * Time and text of the last tip actually shown, read and written only on the main-looper
		 * thread.
		 */
		private long previousToastShow;
		private String previousToastString = "";

		public MsgHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_TOAST:
				// SHOW_TOAST reads the "ToastMsg" key and uses a long duration, unlike SHOWTIPS.
				if (sToast == null) {
					sToast = Toast.makeText(Profile.getContext(), msg.getData().getString("ToastMsg"),
							Toast.LENGTH_LONG);
				} else {
					cancelTips();
					sToast.setText(msg.getData().getString("ToastMsg"));
				}
				sToast.show();
				break;

			case SHOWTIPS:
				handleShowTipsEvents(msg);
				break;

			case DISMISS:
				if (sToast != null) {
					sToast.cancel();
				}
				break;

			default:
				break;
			}

			super.handleMessage(msg);
		}

		private void handleShowTipsEvents(Message msg) {
			long thisTime = System.currentTimeMillis();
			String thisTimeMsg = msg.getData().getString(TIPSSTRING);
			// 相同的消息在3.5秒内不显示
			String temp = previousToastString;
			previousToastString = thisTimeMsg;
			long tempTime = previousToastShow;
			previousToastShow = thisTime;
			// Skips the tip when its text is null, or when it matches the last shown text
			// (ignoring case) within 3500 ms. The restore below keeps the window measured from the
			// tip that was shown. Example: "Saved" shown at 0 ms, then "saved" at 3000 ms is
			// skipped, but at 3600 ms it shows.
			if (thisTimeMsg == null || (!(thisTime - tempTime > (2500l + 1000)) && thisTimeMsg.equalsIgnoreCase(temp))) {
				Logger.d("Toast", "same toast showing.Return");
				previousToastString = temp;
				previousToastShow = tempTime;
				return;
			} else {
				if (sToast == null) {
					sToast = Toast.makeText(Profile.getContext(), msg.getData().getString(TIPSSTRING),
							Toast.LENGTH_SHORT);
				} else {
					sToast.setText(msg.getData().getString(TIPSSTRING));
				}
				sToast.show();
				previousToastShow = thisTime;
			}
		}
	}
}
