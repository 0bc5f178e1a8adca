/*
 * Sends analytics hits through the UT analytics SDK and passes play and request error statistics
 * to the Motu video player monitor. A page click goes from trackPageClick into sendPageClickToUt.
 * That method turns the refercode into a key, looks up the page and control names in the shared
 * SpmRefCache maps, sends a control hit, then builds next-page properties from UtTrackHelper
 * state. Both UT send paths check Config.utEnabled first and return early when it is false. The
 * two Motu commit methods forward without that check.
 */
package com.youku.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.motu.videoplayermonitor.MotuVideoPlayerMonitor;
import com.alibaba.motu.videoplayermonitor.errorStatistics.MotuRequestErrInfo;
import com.alibaba.motu.videoplayermonitor.errorStatistics.MotuVideoPlayErrInfo;
import com.alibaba.motu.videoplayermonitor.errorStatistics.MotuVideoPlayErrStatisticsInfo;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;
import com.youku.analytics.data.PlayActionData;
import com.youku.analytics.utils.Config;
import com.youku.analytics.utils.LogUtils;
import com.youku.analytics.utils.SpmRefCache;
import com.youku.analytics.utils.UtTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UtAnalyticsTracker {
    private static String defaultParam = "";

    public static void sendEvent(Context context, String module, String action, String params) {}

    public static void sendPlayEvent(Context context, PlayActionData.PlayActionBuilder playBuilder, String sessionId) {}

    public static void sendSimpleEvent(Context context, String module, String action) {}

    public static void sendPlayAction(Context context, PlayActionData.PlayActionBuilder playBuilder, String sessionId) {}

    public static void sendEventWithTags(Context context, String module, boolean replace, ArrayList<String> tagList, String params) {}

    public static void sendEventWithList(Context context, String module, boolean replace, ArrayList<String> paramList, String tags) {}

    public static void sendPlayDetail(Context context, PlayActionData.PlayActionBuilder playBuilder, String sessionId) {}

    public static void sendControlClick(Context context, String sdkVersion, String eventId, String pageName, String controlName, HashMap<String, String> args) {}

    /**
     * Only refercode and pageInfo are used; context, sdkVersion, eventId, apiKey and logType are
     * accepted but not read here.
     */
    public static void trackPageClick(Context context, String sdkVersion, String eventId, String apiKey, String refercode, String logType, HashMap<String, String> pageInfo) {
        sendPageClickToUt(refercode, pageInfo);
    }

    /**
     * Sends nothing unless every check passes: UT is enabled, refcode is non-empty and valid, its
     * key is in SpmRefCache.spmMap, and that key has non-empty page and control names.
     */
    private static void sendPageClickToUt(String refcode, HashMap<String, String> properties) {
        LogUtils.d("Youku_Analytics_UT", "processPageClickForUt");
        if (!Config.utEnabled) {
            LogUtils.d("Youku_Analytics_UT", "utsdk没开启,控件埋点不生效");
            return;
        }
        try {
            if (TextUtils.isEmpty(refcode) || !UtTrackHelper.isValidRefercode(refcode)) return;
            // The extracted key, not the full refcode, indexes all three SpmRefCache maps.
            // Membership in spmMap alone decides whether the click goes further, yet a key found
            // there is still dropped if pageNames or controlNames has no non-empty entry for it.
            String k = UtTrackHelper.extractRefercodeKey(refcode);
            LogUtils.d("Youku_Analytics_UT", "splitRefercode:" + k);
            if (SpmRefCache.spmMap.containsKey(k)) {
                String pageName = SpmRefCache.pageNames.get(k);
                if (TextUtils.isEmpty(pageName)) {
                    LogUtils.d("Youku_Analytics_UT", "ut控件埋点,页面名称为空,不发送数据,返回.");
                    return;
                }
                String controlName = SpmRefCache.controlNames.get(k);
                if (TextUtils.isEmpty(controlName)) {
                    LogUtils.d("Youku_Analytics_UT", "ut控件埋点,控件名称为空,不发送数据,返回.");
                    return;
                }
                UTHitBuilders.UTControlHitBuilder controlHitBuilder = new UTHitBuilders.UTControlHitBuilder(pageName, controlName);
                // Args taken from the refcode and the caller's properties must be on the builder
                // before build() so that they are part of the sent hit.
                UtTrackHelper.fillPageClickArgs(refcode, properties, controlHitBuilder);
                UtTrackHelper.printControlHitArgs(pageName, controlName, properties, controlHitBuilder);
                UTAnalytics.getInstance().getDefaultTracker().send(controlHitBuilder.build());
                // Runs only after the control hit has been sent, and before getRProperties is read
                // for the next-page map.
                UtTrackHelper.putRefercodeArgs(refcode);
                Map<String, String> nextPageProperties = new HashMap<String, String>();
                Map rProperties = UtTrackHelper.getRProperties();
                nextPageProperties.putAll(rProperties);
                // The current refercode is copied once as vvlink and then reset to empty. A later
                // click carries vvlink only if something sets the refercode again in between.
                if (!TextUtils.isEmpty(UtTrackHelper.getCurrentRefercode())) {
                    nextPageProperties.put("vvlink", UtTrackHelper.getCurrentRefercode());
                    UtTrackHelper.setCurrentRefercode("");
                }
                UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(nextPageProperties);
                return;
            }
            // Reached when the key is not in spmMap; no hit is sent and no next-page properties
            // are set.
            LogUtils.d("Youku_Analytics_UT", "spmMap没命中前端传入的refercode,不上报ut数据,直接返回");
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * The arguments go to UTOriginalCustomHitBuilder unchanged and with no checks, so null params
     * or data reach the SDK as given. They are printed before the hit is built.
     */
    public static void sendCustomEvent(String eventType, int eventId, String param1, String param2, String param3, Map<String, String> data) {
        LogUtils.d("Youku_Analytics_UT", "utCustomEvent");
        if (!Config.utEnabled) {
            LogUtils.d("Youku_Analytics_UT", "utsdk没开启,自定义事件埋点不生效");
            return;
        }
        UtTrackHelper.printCustomEventArgs(eventType, eventId, param1, param2, param3, data);
        UTOriginalCustomHitBuilder customHitBuilder = new UTOriginalCustomHitBuilder(eventType, eventId, param1, param2, param3, data);
        UTAnalytics.getInstance().getDefaultTracker().send(customHitBuilder.build());
    }

    /**
     * Not gated by Config.utEnabled: error statistics are committed to the Motu monitor even when
     * UT sending is switched off.
     */
    public static void commitPlayError(MotuVideoPlayErrInfo errInfo, MotuVideoPlayErrStatisticsInfo statisticsInfo, boolean isDetail) {
        MotuVideoPlayerMonitor.commitPlayErrInfoStatistics(errInfo, statisticsInfo, isDetail);
    }

    public static void commitRequestError(MotuRequestErrInfo errInfo) {
        MotuVideoPlayerMonitor.commitRequestErrInfoStatistics(errInfo);
    }
}
