/*
 * Forwards every StatsReporter call to a replaceable delegate held by one process-wide instance,
 * so callers can report before any real reporter is set: while the delegate is null each call does
 * nothing. Two checked-report calls are further gated on CommonUtil.isVideoAppPackage(). Besides
 * forwarding, it lazily creates a random unique id and a session id and caches the package name,
 * all in static fields of StatsConfig, reusing them while those fields are non-empty.
 */
package com.meizu.media.video.Interfaces.stats;

import android.content.Context;

import com.meizu.media.utilslibrary.StringUtils2;
import com.meizu.media.video.base.online.ui.bean.MzAdBean;
import com.meizu.media.video.base.online.ui.bean.ResultPersonaliseRecommendBean;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.StatsConfig;

import java.util.UUID;

public class StatsReporterProxy implements StatsReporter {
    /**
     * Created by the first ensureInstance or getInstance call and never replaced afterwards.
     */
    private static StatsReporterProxy instance;
    /**
     * Null until setDelegate is called; while null, every forwarded method returns without doing
     * anything.
     */
    private StatsReporter delegate;

    /**
     * Class-level synchronization means concurrent first calls still create only one instance.
     */
    public static synchronized void ensureInstance() {
        if (instance == null) {
            instance = new StatsReporterProxy();
        }
    }

    /**
     * Creates the instance on first use, so it never returns null.
     */
    public static StatsReporterProxy getInstance() {
        ensureInstance();
        return instance;
    }

    /**
     * Accepts null, which turns forwarding off again; a new delegate receives only calls made
     * after it is set.
     */
    public void setDelegate(StatsReporter delegate) {
        this.delegate = delegate;
    }

    @Override
    public void reportPlayback(int duration, String tag, String action, boolean triggeredByUser, String key, String value) {
        if (delegate != null) {
            delegate.reportPlayback(duration, tag, action, triggeredByUser, key, value);
        }
    }

    @Override
    public void reportState(Context context, int state) {
        if (delegate != null) {
            delegate.reportState(context, state);
        }
    }

    @Override
    public void reportResult(Context context, int count, String jsonResult, String query) {
        if (delegate != null) {
            delegate.reportResult(context, count, jsonResult, query);
        }
    }

    @Override
    public void reportRecommend(Context context, ResultPersonaliseRecommendBean<?> bean, String showStyle) {
        if (delegate != null) {
            delegate.reportRecommend(context, bean, showStyle);
        }
    }

    @Override
    public void reportRecommendClick(Context context, ResultPersonaliseRecommendBean<?> bean, String itemTag, String from) {
        if (delegate != null) {
            delegate.reportRecommendClick(context, bean, itemTag, from);
        }
    }

    @Override
    public void reportPageView(Context context, String page) {
        if (delegate != null) {
            delegate.reportPageView(context, page);
        }
    }

    @Override
    public void reportAd(Context context, String adbid, MzAdBean mzAdBean, String action, String showStyle) {
        if (delegate != null) {
            delegate.reportAd(context, adbid, mzAdBean, action, showStyle);
        }
    }

    @Override
    public void reportEvent(Context context, String page, String event) {
        if (delegate != null) {
            delegate.reportEvent(context, page, event);
        }
    }

    @Override
    public void reportEventDetail(Context context, String page, String event, String detail) {
        if (delegate != null) {
            delegate.reportEventDetail(context, page, event, detail);
        }
    }

    @Override
    public void reportDetail(Context context, String page, String event, String title, String detail, String vid) {
        if (delegate != null) {
            delegate.reportDetail(context, page, event, title, detail, vid);
        }
    }

    /**
     * Returns the id stored in StatsConfig.uniqueId, first filling it with a new random
     * 36-character UUID string when StringUtils2 reports it empty; every caller in the process
     * shares the value.
     */
    public String getUniqueId(Context context) {
        if (StringUtils2.isEmpty(StatsConfig.uniqueId)) {
            StatsConfig.uniqueId = UUID.randomUUID().toString();
        }
        return StatsConfig.uniqueId;
    }

    /**
     * Same lazy pattern for StatsConfig.sessionId: a fresh random UUID the first time it is empty,
     * the stored one afterwards.
     */
    public String getSessionId() {
        if (StringUtils2.isEmpty(StatsConfig.sessionId)) {
            StatsConfig.sessionId = UUID.randomUUID().toString();
        }
        return StatsConfig.sessionId;
    }

    /**
     * Caches the context's package name in StatsConfig; if getPackageName throws, the error is
     * ignored, the field keeps its old value and the next call tries again.
     */
    public String getPackageName(Context context) {
        if (StringUtils2.isEmpty(StatsConfig.packageName)) {
            try {
                StatsConfig.packageName = context.getPackageName();
            } catch (Exception e) {}
        }
        return StatsConfig.packageName;
    }

    /**
     * All 30 arguments go to the delegate in the order received; the names here differ from the
     * interface's, so positions decide what the delegate sees, e.g. elapsedTime here arrives as
     * the interface's position.
     */
    @Override
    public void reportVideoPlay(Context context, String page, String event, String title, String detail, String vid, String extra, boolean online, int count, int waitTime, int duration, int playTime, String api, String from, String definition, String player, int size, boolean orient, String bitrate, boolean muted, long elapsedTime, boolean immerse, boolean circleMode, int relateCount, int positionPercent, String android_id, boolean cached, String curve, String triple, long timestamp) {
        if (delegate != null) {
            delegate.reportVideoPlay(context, page, event, title, detail, vid, extra, online, count, waitTime, duration, playTime, api, from, definition, player, size, orient, bitrate, muted, elapsedTime, immerse, circleMode, relateCount, positionPercent, android_id, cached, curve, triple, timestamp);
        }
    }

    @Override
    public void reportDetailIndexed(Context context, String page, String event, String title, String detail, String vid, int index, String extra) {
        if (delegate != null) {
            delegate.reportDetailIndexed(context, page, event, title, detail, vid, index, extra);
        }
    }

    /**
     * Not declared in StatsReporter and has an empty body, so these calls never reach the
     * delegate.
     */
    public void reportPlaceholder(Context context, String page, int count, String api, String data, int duration) {
    }

    @Override
    public void reportVideoInfo(Context context, String vid, String sid, boolean playable, String definition, int duration, String extra, String from, String json) {
        if (delegate != null) {
            delegate.reportVideoInfo(context, vid, sid, playable, definition, duration, extra, from, json);
        }
    }

    @Override
    public void reportChecked(Context context, String version) {
        // The package check runs on every call before the delegate check, and the call is dropped
        // when it returns false even if a delegate is set.
        if (CommonUtil.isVideoAppPackage() && delegate != null) {
            delegate.reportChecked(context, version);
        }
    }

    @Override
    public void reportVideoStart(Context context, String page, String event, String title, String detail, boolean online, int duration, String from, String definition, String player, String codec, String bitrate, String extra) {
        if (delegate != null) {
            delegate.reportVideoStart(context, page, event, title, detail, online, duration, from, definition, player, codec, bitrate, extra);
        }
    }

    @Override
    public void onRecommendShown(Context context, ResultPersonaliseRecommendBean<?> bean, String page, String from) {
        if (delegate != null) {
            delegate.onRecommendShown(context, bean, page, from);
        }
    }

    @Override
    public void onPageLeave(Context context, String page) {
        if (delegate != null) {
            delegate.onPageLeave(context, page);
        }
    }

    @Override
    public void reportToggle(Context context, String tag, boolean on) {
        if (delegate != null) {
            delegate.reportToggle(context, tag, on);
        }
    }

    @Override
    public void onToggled(Context context, String tag, boolean on) {
        if (delegate != null) {
            delegate.onToggled(context, tag, on);
        }
    }

    @Override
    public void reportUrl(String url) {
        if (delegate != null) {
            delegate.reportUrl(url);
        }
    }

    @Override
    public void onUrlLoaded(String url) {
        if (delegate != null) {
            delegate.onUrlLoaded(url);
        }
    }

    @Override
    public void reportPair(String key, String value) {
        if (delegate != null) {
            delegate.reportPair(key, value);
        }
    }

    @Override
    public void reportTriple(String key1, String value1, String key2) {
        if (delegate != null) {
            delegate.reportTriple(key1, value1, key2);
        }
    }

    @Override
    public void reportQuad(String key1, String value1, String key2, String value2) {
        if (delegate != null) {
            delegate.reportQuad(key1, value1, key2, value2);
        }
    }

    /**
     * The parameter named context is a String, unrelated to Android's Context; all 22 values are
     * forwarded positionally.
     */
    @Override
    public void reportLongEvent(String event, String subEvent, String title, String detail, int position, int count, int character, int word, int offine, int duration, boolean fullscreen, int local, int startTime, int seekTime, int playTime, String position_str, String context, String vid, String providerId, int pageCount, String url, String androidId) {
        if (delegate != null) {
            delegate.reportLongEvent(event, subEvent, title, detail, position, count, character, word, offine, duration, fullscreen, local, startTime, seekTime, playTime, position_str, context, vid, providerId, pageCount, url, androidId);
        }
    }

    /**
     * Forwards its six arguments unchanged; onStatusChanged does the same with the same parameter
     * list.
     */
    @Override
    public void reportStatus(String providerId, boolean on, String vid, String detail, String androidId, String extra) {
        if (delegate != null) {
            delegate.reportStatus(providerId, on, vid, detail, androidId, extra);
        }
    }

    /**
     * Forwarded as (context, page, event), while the interface names these slots event and from;
     * the delegate gets them in the same positions.
     */
    @Override
    public void onEventEnd(Context context, String page, String event) {
        if (delegate != null) {
            delegate.onEventEnd(context, page, event);
        }
    }

    @Override
    public void onStatusChanged(String providerId, boolean on, String vid, String detail, String androidId, String extra) {
        if (delegate != null) {
            delegate.onStatusChanged(providerId, on, vid, detail, androidId, extra);
        }
    }

    @Override
    public void reportCheckedDetail(Context context, String version, String code) {
        // Same gate as reportChecked: nothing is forwarded unless CommonUtil.isVideoAppPackage()
        // is true and a delegate is set.
        if (CommonUtil.isVideoAppPackage() && delegate != null) {
            delegate.reportCheckedDetail(context, version, code);
        }
    }
}
