/*
 * pageAppear records the time in a static map keyed by page name and updates the default tracker's
 * page name and its spm_cnt property. pageDisappear removes that time and sends event 2001 with
 * the elapsed milliseconds. Both methods are synchronized on the class, so calls from different
 * threads do not interleave on the map.
 */
package com.youku.statistics.ut.spm;

import android.os.SystemClock;

import com.ut.mini.UTAnalytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Page views for the usage statistics: a page appears under its name and spm, and when it
 * disappears its view is sent with the time it was shown.
 */
public class UTTracker {
    private static final Map<String, Long> appearTimes = new HashMap<String, Long>();

    public static synchronized void pageAppear(String pageName, String spm) {
        // elapsedRealtime keeps counting through deep sleep and does not jump when the wall clock
        // changes.
        appearTimes.put(pageName, SystemClock.elapsedRealtime());
        Map<String, String> properties = new HashMap<String, String>();
        properties.put("spm_cnt", spm);
        // Fully qualified because this class shares the simple name UTTracker with the tracker
        // type.
        com.ut.mini.UTTracker tracker = UTAnalytics.getInstance().getDefaultTracker();
        tracker.updatePageName(pageName, pageName);
        tracker.updatePageProperties(pageName, properties);
    }

    public static synchronized void pageDisappear(String pageName, String spm) {
        Long start = appearTimes.remove(pageName);
        Map<String, String> hit = new HashMap<String, String>();
        hit.put("page", pageName);
        hit.put("spm_cnt", spm);
        hit.put("eventid", "2001");
        // Without a matching pageAppear the duration is "0". Example: appear at 10000 ms and
        // disappear at 13500 ms gives "3500"; a second appear for the same name restarts the
        // timer.
        hit.put("duration", start == null ? "0" : String.valueOf(SystemClock.elapsedRealtime() - start));
        UTAnalytics.getInstance().getDefaultTracker().send(hit);
    }
}
