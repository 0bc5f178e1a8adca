/*
 * Each public method names a page and passes the caller's items to send. send turns each SpmItem
 * into a map of spm, scm and track_info, serializes the list to JSON under expdata and sends it
 * with event id 2201 through the default tracker.
 */
package com.youku.statistics.ut.spm;

import com.alibaba.fastjson.JSON;
import com.ut.mini.UTAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Exposure of the items a page showed: one event per page with the list of their spm, scm and
 * track info.
 */
public class SpmExposure {

    public static void featuredPage(List<SpmItem> items) {
        send("page_meizu_chosen", items);
    }

    public static void vipPage(List<SpmItem> items) {
        send("page_meizu_membership", items);
    }

    public static void channelSecondPage(List<SpmItem> items) {
        send("page_meizu_channel_detail", items);
    }

    public static void playDetailPage(List<SpmItem> items) {
        send("page_meizu_playdetail", items);
    }

    private static void send(String page, List<SpmItem> items) {
        // A null or empty list sends nothing, so a page with no items reports no exposure at all.
        if (items == null || items.isEmpty()) {
            return;
        }
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        for (SpmItem item : items) {
            Map<String, String> m = new HashMap<String, String>();
            m.put("spm", item.spm);
            m.put("scm", item.scm);
            // track_info is stored as the item's string exactly as given, so it appears as a
            // string value inside the JSON list rather than as a nested object.
            m.put("track_info", item.trackInfo);
            list.add(m);
        }
        Map<String, String> hit = new HashMap<String, String>();
        hit.put("page", page);
        hit.put("eventid", "2201");
        hit.put("expdata", JSON.toJSONString(list));
        UTAnalytics.getInstance().getDefaultTracker().send(hit);
    }
}
