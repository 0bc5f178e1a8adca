/*
 * Holds the category and label names for usage events and helpers that all end in the private
 * four-argument trackEvent. Button helpers add LABEL_BUTTON and a fixed category, thumbnail and
 * drag helpers add their own labels, and the setting helpers read Profile to choose the action
 * text. The ready check in trackEvent and trackPageView gates whether any work is started.
 */
package com.youku.player;

import android.content.Context;

import com.youku.player.goplay.Profile;

public class Tracker {
    public static final String CATEGORY_HOME = "首页";
    public static final String CATEGORY_DETAIL = "详情";
    public static final String CATEGORY_UPLOAD = "上传";
    public static final String CATEGORY_PLAY_HISTORY = "播放历史";
    public static final String CATEGORY_PLAYER = "播放器";
    public static final String CATEGORY_CLICKS = "点击";
    public static final String CATEGORY_DRAGS = "拖动";
    public static final String CATEGORY_CHANNEL = "频道";
    public static final String CATEGORY_ALWAYS_COUTINUE_PLAY = "始终连播";
    public static final String CATEGORY_PLAY_SKIP_HEAD_AND_TAIL = "跳片头片尾";
    public static final String CATEGORY_PLAY_LANGUAGE = "语言";

    public static final String LABEL_BUTTON = "按钮";
    public static final String LABEL_THUMBNAIL = "缩略图";
    public static final String LABEL_DRAG = "拖动";

    /**
     * 跟踪ID
     */
    public static String ANALYTICS_ID = "";
    /**
     * Every event sent through the public three-argument trackEvent carries this fixed value of 1.
     */
    private static final int TRACKER_VALUE = 1;

    private static void trackEvent(
        final String category,
        final String action,
        final String label,
        final int value) {

        // Readiness is read once, before the worker thread is built. The thread is started only if
        // that check passed.
        final boolean isTrackerReady = isTrackerReady();
        
        Thread trackerThread = new Thread() {
            @Override
            public void run() {
                super.run();
            }
        };
        if (isTrackerReady) {
            trackerThread.start();
        }
    }

    /**
     * Every public helper routes through this overload, so category, action and label are passed
     * on unchanged and only the value is fixed.
     */
    public static void trackEvent(
        String category,
        String action,
        String label) {
        trackEvent(category, action, label, TRACKER_VALUE);
    }

    private static boolean isTrackerReady() {
        return false;
    }

    public static void trackPageView(String pagePath) {
        boolean isTrackerReady = isTrackerReady();

        if (isTrackerReady) {
        }
    }

    /**
     * Example: trackHomeBtn("x") reaches here as category CATEGORY_HOME, action "x", label
     * LABEL_BUTTON.
     */
    public static void trackBtnClick(String category, String action) {
        trackEvent(category, action, LABEL_BUTTON);
    }

    public static void trackHomeBtn(String action) {
        trackBtnClick(CATEGORY_HOME, action);
    }

    public static void trackDetailBtn(String action) {
        trackBtnClick(CATEGORY_DETAIL, action);
    }

    public static void trackUploadBtn(String action) {
        trackBtnClick(CATEGORY_UPLOAD, action);
    }

    public static void trackPlayHistoryBtn(String action) {
        trackBtnClick(CATEGORY_PLAY_HISTORY, action);
    }

    public static void trackPlayerBtn(String action) {
        trackBtnClick(CATEGORY_PLAYER, action);
    }

    public static void trackThumbnailClick(String category, String action) {
        trackEvent(category, action, LABEL_THUMBNAIL);
    }

    public static void trackDrag(String category, String action) {
        trackEvent(category, action, LABEL_DRAG);
    }

    /**
     * The player category is used with the drag label, not the button label.
     */
    public static void trackPlayerDrag(String action) {
        trackDrag(CATEGORY_PLAYER, action);
    }

    public static void startNewSession(Context mContext) {
    }

    public static void stopSession() {
    }

    public static void trackAlwaysCoutinuePlayBtn(Context context) {
        // Play mode 1 sends the "on" action text, and any other mode sends the "off" text, both
        // under the player category.
        if (Profile.getPlayMode() == 1) {
            trackBtnClick(CATEGORY_PLAYER, "始终连播打开");
        } else {
            trackBtnClick(CATEGORY_PLAYER, "始终连播关闭");
        }
    }

    public static void trackPlaySkipHeadAndTailBtn() {
        // The current skip-intro-and-outro setting picks the on or off action text.
        if (Profile.isSkipHeadAndTail()) {
            trackBtnClick(CATEGORY_PLAYER, "跳过片头片尾打开");
        } else {
            trackBtnClick(CATEGORY_PLAYER, "跳过片头片尾关闭");
        }
    }

    public static void trackPlayLanguageBtn() {
        trackBtnClick(CATEGORY_PLAYER, "语言");
    }
}
