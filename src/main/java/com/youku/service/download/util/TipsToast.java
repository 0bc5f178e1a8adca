/*
 * Shows toasts from any thread by posting messages to a handler on the main looper, which owns the
 * single shared Toast and reuses it by changing its text. Message 1 shows text with throttling, 2
 * cancels the current toast, and 0 shows a long toast from a "ToastMsg" string. showTips and
 * showTipsWithThreshold post only when BaseApplication.isNeedShowTips is set, while cancelTips
 * always posts. The threshold argument goes into the bundle, but the handler uses its own fixed
 * value.
 */
package com.youku.service.download.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.draralor.utils.LOG_MODULE;
import com.draralor.utils.Profile;
import com.draralor.utils.SDKLogger;
import com.download.other.BaseApplication;

/**
 * 弹出Toast的工具类
 */
public class TipsToast {
    /**
     * Created on the main looper when the class loads, so every Toast call happens on the UI
     * thread whatever thread the caller is on.
     */
    private static final TipsHandler handler = new TipsHandler(Looper.getMainLooper());
    /**
     * Read and written only inside handleMessage, so access is confined to the main thread.
     */
    private static Toast currentToast;

    /**
     * 显示Toast消息
     * 
     * @param s要显示的消息
     */
    public static void showTips(String s) {
        // Passes -1 as the threshold. The flag is checked again inside showTipsWithThreshold.
        if (BaseApplication.isNeedShowTips)
            showTipsWithThreshold(s, -1);
    }

    public static void showTipsWithThreshold(String s, long threshold) {
        if (BaseApplication.isNeedShowTips) {
            SDKLogger.d(LOG_MODULE.DEFAULT, "Youku.showTips():" + s);

            Message msg = Message.obtain();
            msg.what = 1;
            Bundle b = new Bundle();
            b.putString("tipsString", s);
            b.putLong("threshold", threshold);
            msg.setData(b);

            handler.sendMessage(msg);
        }
    }

    /**
     * 取消显示Toast
     */
    public static void cancelTips() {
        handler.sendEmptyMessage(2);
    }

    private static class TipsHandler extends Handler {
        /**
         * Starts at 0, so the first tip is never suppressed. Together with lastTips, it remembers
         * the last tip actually shown.
         */
        private long lastShowTime;
        private String lastTips = "";

        public TipsHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 2:
                if (currentToast != null)
                    currentToast.cancel();
                break;

            case 0: {
                if (currentToast == null) {
                    currentToast = Toast.makeText(Profile.getContext(), msg.getData().getString("ToastMsg"),
                            Toast.LENGTH_LONG);
                } else {
                    cancelTips();
                    currentToast.setText(msg.getData().getString("ToastMsg"));
                }
                currentToast.show();
            }
                break;
            case 1:
                showThrottledTips(msg);
                break;
            default:
                break;
            }

            // Runs for every message code after the switch, including codes it does not recognize.
            super.handleMessage(msg);
        }

        private void showThrottledTips(Message msg) {
            // This fixed 3500 ms window applies to every tip; the "threshold" value in the bundle
            // is not read.
            long threshold = 3500;

            long now = System.currentTimeMillis();
            String nextTips = msg.getData().getString("tipsString");
            // Last-shown state is updated first and restored on a skip, so a suppressed repeat
            // does not extend the window. For example, "Saved" at t=0 is shown, "saved" at 2000 is
            // skipped (2000 ≤ 3500, case ignored), and "Saved" at 4000 is shown because 4000 − 0 >
            // 3500.
            String previousTips = lastTips;
            lastTips = nextTips;

            long previousShowTime = lastShowTime;
            lastShowTime = now;

            // the same text within the threshold is not shown again
            if (nextTips == null || now - previousShowTime <= threshold && nextTips.equalsIgnoreCase(previousTips)) {
                SDKLogger.d(LOG_MODULE.DEFAULT, "same toast showing.Return");
                lastTips = previousTips;
                lastShowTime = previousShowTime;
                return;
            }

            if (currentToast == null) {
                currentToast = Toast.makeText(Profile.getContext(), msg.getData().getString("tipsString"),
                        Toast.LENGTH_SHORT);
            } else {
                currentToast.setText(msg.getData().getString("tipsString"));
            }
            currentToast.show();
            lastShowTime = now;
        }
    }
}
