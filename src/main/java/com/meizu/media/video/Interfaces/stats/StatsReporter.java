/*
 * Declares the statistics calls the video code makes, from playback, page and toggle events to
 * ads, recommendations and plain key-value reports. StatsReporterProxy implements it and forwards
 * each call to a delegate implementation when one is set.
 */
package com.meizu.media.video.Interfaces.stats;

import android.content.Context;

import com.meizu.media.video.base.online.ui.bean.MzAdBean;
import com.meizu.media.video.base.online.ui.bean.ResultPersonaliseRecommendBean;

/**
 * Implementations receive arguments by position; the proxy forwards them in the declared order
 * even where its parameter names differ, so reordering parameters here changes what each
 * implementation receives.
 */
public interface StatsReporter {
    void reportPlayback(int duration, String tag, String action, boolean triggeredByUser, String key, String value);
    void reportState(Context context, int state);
    void reportResult(Context context, int count, String jsonResult, String query);
    void reportRecommend(Context context, ResultPersonaliseRecommendBean<?> bean, String showStyle);
    void reportRecommendClick(Context context, ResultPersonaliseRecommendBean<?> bean, String itemTag, String from);
    void reportPageView(Context context, String page);
    void reportAd(Context context, String page, MzAdBean bean, String action, String showStyle);
    void reportEvent(Context context, String page, String event);
    void reportEventDetail(Context context, String page, String event, String detail);
    void reportDetail(Context context, String page, String event, String title, String detail, String vid);
    void reportDetailIndexed(Context context, String page, String event, String title, String detail, String vid, int sort, String tag);
    /**
     * Takes 30 arguments; the proxy passes them through positionally under other names, so only
     * order and type tie each value to its meaning.
     */
    void reportVideoPlay(Context context, String page, String event, String title, String detail, String vid, String extra, boolean online, int duration, int realDuration, int bufferCount, int bufferDuration, String api, String from, String definition, String player, int scaleMode, boolean orientation, String bitrate, boolean mute, long position, boolean immerse, boolean circle, int size, int relateCount, String tag, boolean cached, String curve, String triple, long elapsed);
    void reportVideoStart(Context context, String page, String event, String title, String detail, boolean online, int time, String from, String definition, String player, String api, String bitrate, String extra);
    void reportVideoInfo(Context context, String vid, String sid, boolean online, String definition, int count, String refer, String from, String extra);
    void reportToggle(Context context, String tag, boolean on);
    void reportUrl(String url);
    void reportPair(String key, String value);
    void reportTriple(String key1, String value1, String key2);
    void reportQuad(String key1, String value1, String key2, String value2);
    /**
     * Takes 22 arguments and no Context, unlike most methods here; the proxy's names for them
     * differ, so order is what binds each value.
     */
    void reportLongEvent(String event, String title, String subTitle, String detail, int duration, int trigger0, int trigger1, int trigger2, int trigger3, int drag, boolean isFullscreen, int size, int position, int local, int net, String category, String thumb, String vid, String source, int reserved, String extra, String reporter);
    void reportStatus(String source, boolean isOnline, String key, String value1, String value2, String value3);
    /**
     * The on-prefixed methods take the same forwarding path in the proxy as the report methods,
     * with no extra handling.
     */
    void onRecommendShown(Context context, ResultPersonaliseRecommendBean<?> bean, String page, String from);
    void onPageLeave(Context context, String page);
    void onEventEnd(Context context, String event, String from);
    void onToggled(Context context, String event, boolean on);
    void onUrlLoaded(String url);
    void onStatusChanged(String source, boolean isOnline, String key, String value1, String value2, String value3);

    /**
     * These two are the only methods the proxy forwards conditionally: it also requires
     * CommonUtil.isVideoAppPackage() to be true.
     */
    void reportChecked(Context context, String tag);
    void reportCheckedDetail(Context context, String tag, String detail);
}
