/*
 * A thin gate in front of UtAnalyticsTracker: each track method forwards to one tracker call when
 * isEnabled() allows it, and isEnabled() always returns true. The ad helpers collect the non-empty
 * tracking URLs from the current ad's start (SUS) or end (SUE) stats and report them with the user
 * id. trackEvent and trackPlayAction share the playActionSent flag, so the order in which they are
 * called decides whether a play action also sends a plain event.
 */
package com.youku.player.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.draralor.utils.Profile;
import com.youku.analytics.UtAnalyticsTracker;
import com.youku.analytics.data.PlayActionData;
import com.youku.player.goplay.AdvInfo;
import com.youku.player.goplay.Stat;
import com.youku.player.module.VideoUrlInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class AnalyticsReporter {
    public static boolean isEnabled() {
        return true;
    }

    /**
     * Set by trackEvent and cleared by trackPlayAction. It is static, so it is shared by every
     * caller.
     */
    private static boolean playActionSent = false;

    public static void trackEvent(Context context, String category, String action, String label) {
        if (isEnabled()) {
            UtAnalyticsTracker.sendEvent(context, category, action, label);
            playActionSent = true;
        }
    }

    /**
     * Sends the extra event, keyed by the builder's vid, only when no trackEvent has run since the
     * last play action, and then clears the flag. For example, trackEvent followed by
     * trackPlayAction sends just the play action, while two trackPlayAction calls in a row each
     * send both the event and the play action.
     */
    public static void trackPlayAction(Context context, PlayActionData.PlayActionBuilder actionBuilder, String category, String action) {
        if (isEnabled()) {
            if (!playActionSent)
                UtAnalyticsTracker.sendEvent(context, actionBuilder.getVid(), category, action);
            playActionSent = false;
            UtAnalyticsTracker.sendPlayAction(context, actionBuilder, action);
        }
    }

    public static void trackPlayActionLog(Context context, PlayActionData.PlayActionBuilder actionBuilder, String category) {
        if (isEnabled()) {
            UtAnalyticsTracker.sendPlayEvent(context, actionBuilder, category);
        }
    }

    public static void trackSimpleEvent(Context context, String category, String action) {
        if (isEnabled()) {
            UtAnalyticsTracker.sendSimpleEvent(context, category, action);
        }
    }

    public static void trackEventWithUrls(Context context, String vid, boolean ah_pass, ArrayList<String> urls, String withBarString) {
        if (isEnabled()) {
            UtAnalyticsTracker.sendEventWithList(context, vid, ah_pass, urls, withBarString);
        }
    }

    public static void trackEndEventWithUrls(Context context, String vid, boolean ah_pass, ArrayList<String> urls, String withBarString) {
        if (isEnabled()) {
            UtAnalyticsTracker.sendEventWithTags(context, vid, ah_pass, urls, withBarString);
        }
    }

    public static void trackPlayActionEnd(Context context, PlayActionData.PlayActionBuilder actionBuilder, String category) {
        if (isEnabled()) {
            UtAnalyticsTracker.sendPlayDetail(context, actionBuilder, category);
        }
    }

    /**
     * Unlike the other track methods, this one does not consult isEnabled().
     */
    public static void trackCustomEvent(Context context, String page, String action, String category, String label, HashMap<String, String> param) {
        UtAnalyticsTracker.sendControlClick(context, page, action, category, label, param);
    }


    public static void sendAdStartStats(Context c, VideoUrlInfo currentVideo) {
        if (isEnabled()) {
            if (currentVideo != null) {
                AdvInfo currentAdvInfo = currentVideo.getCurrentAdvInfo();
                ArrayList<String> urlsStartAdv = new ArrayList<String>();
                // Nothing is reported when the ad has no start stats. Stats with empty URLs are
                // dropped, so the list can still end up empty, and it is sent anyway.
                if (currentAdvInfo != null && currentAdvInfo.SUS != null && currentAdvInfo.SUS.size() > 0) {
                    for (Stat stat : currentAdvInfo.SUS) {
                        if (!TextUtils.isEmpty(stat.U))
                            urlsStartAdv.add(stat.U);
                    }
                    AnalyticsReporter.trackEventWithUrls(c, currentVideo.getVid(), false, urlsStartAdv, Profile.getYoukuUserId());
                }
            }
        }
    }

    public static void sendAdEndStats(Context context, VideoUrlInfo currentVideo) {
        if (isEnabled()) {
            if (currentVideo != null) {
                AdvInfo currentAdvInfo = currentVideo.getCurrentAdvInfo();
                ArrayList<String> adUrlsEnd = new ArrayList<String>();
                if (currentAdvInfo != null && currentAdvInfo.SUE != null && currentAdvInfo.SUE.size() > 0) {
                    for (Stat stat : currentAdvInfo.SUE) {
                        if (!TextUtils.isEmpty(stat.U))
                            adUrlsEnd.add(stat.U);
                    }
                }
                // Unlike the start report, this one is sent even when the ad or its end stats are
                // missing, in which case the URL list is empty. It passes true where the start
                // report passes false.
                AnalyticsReporter.trackEndEventWithUrls(context, currentVideo.getVid(), true, adUrlsEnd, Profile.getYoukuUserId());
            }
        }
    }
}
