/*
 * Sends analytics click events for the danmaku switch and the danmaku settings button through
 * UtAnalyticsTracker.trackPageClick. getInstance creates one shared instance on first use and
 * keeps the Context from that first call; contexts passed on later calls are ignored. The
 * constructor checks the screen size once, and that result picks the y4. or y1. prefix on every
 * control name sent. Both track methods put vid in the parameter map, pass showId as its own
 * argument, and use the same page label.
 */
package com.youku.phone.player.meizu.danmaku.statistics;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import com.youku.analytics.UtAnalyticsTracker;

import java.util.HashMap;

public class StatisticsManager {

    /**
     * Filled lazily by getInstance, which is synchronized so that two first calls made through it
     * at the same time still create only one instance.
     */
    public static StatisticsManager mStatisticsManager = null;

    private boolean mIsTablet = false;

    private Context mContext;

    private SharedPreferences mSharedPreferences;

    private StatisticsManager(Context context) {
        mContext = context;
        // Masks out the screen-size bits of screenLayout; large and xlarge screens count as
        // tablets, while small and normal ones do not.
        mIsTablet = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static synchronized StatisticsManager getInstance(Context context) {
        if (mStatisticsManager == null) {
            mStatisticsManager = new StatisticsManager(context);
        }
        return mStatisticsManager;
    }

    public void danmakuSwitchClickTrack(String vid, String showId, boolean switchTo) {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("vid", vid);
        // The new switch state is sent as text: true becomes "1" and false becomes "0".
        params.put("switchTo", switchTo ? "1" : "0");
        UtAnalyticsTracker
                .trackPageClick(
                        mContext,
                        "弹幕开关",
                        "详情页",
                        "target_弹幕开关",
                        (mIsTablet ? "y4." : "y1.")
                                + "player.danmuswitch", showId, params);
    }

    public void danmakuOptionsClickTrack(String vid, String showId) {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("vid", vid);
        UtAnalyticsTracker
                .trackPageClick(
                        mContext,
                        "显示弹幕设置",
                        "详情页",
                        "target_显示弹幕设置",
                        (mIsTablet ? "y4." : "y1.")
                                + "player.danmusetting", showId, params);
    }
}
