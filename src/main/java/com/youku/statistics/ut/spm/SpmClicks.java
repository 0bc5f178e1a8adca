/*
 * Each public method fixes a page name and builds the click's spm from that page's spm constant
 * plus a block and either a fixed control name or a position, then hands everything to click.
 * click merges any extra arguments with page, arg1 (the control), spm and event id 2101, and sends
 * the result through UTAnalytics' default tracker. Item clicks take their spm whole from the
 * caller and get scm and JSON track info from item. Single-value clicks wrap one key in a map
 * through one.
 */
package com.youku.statistics.ut.spm;

import com.alibaba.fastjson.JSON;
import com.ut.mini.UTAnalytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Clicks on the app's pages for the usage statistics: each sends the page, the control and its
 * spm (the page's spm, the control and, for list items, the position), with the item's scm and
 * track info where the caller has them.
 */
public class SpmClicks {
    /**
     * Each line pairs a page name with its page spm; the spm is the prefix of every click spm
     * built for that page.
     */
    private static final String CHOSEN = "page_meizu_chosen", CHOSEN_SPM = "a2h5u.9324748";
    private static final String DISCOVERY = "page_meizu_discovery", DISCOVERY_SPM = "a2h5u.9324798";
    private static final String CHANNEL = "page_meizu_channel", CHANNEL_SPM = "a2h5u.9324947";
    private static final String VIP = "page_meizu_membership", VIP_SPM = "a2h5u.9324869";
    private static final String MY = "page_meizu_mypage", MY_SPM = "a2h5u.9324989";
    private static final String SEARCH = "page_meizu_search", SEARCH_SPM = "a2h5u.9324121";
    private static final String CHANNEL_DETAIL = "page_meizu_channel_detail", CHANNEL_DETAIL_SPM = "a2h5u.9325105";
    private static final String PLAY_DETAIL = "page_meizu_playdetail", PLAY_DETAIL_SPM = "a2h5u.9325042";
    private static final String HISTORY = "page_meizu_history", HISTORY_SPM = "a2h5u.9327157";

    /**
     * Example: featuredTab sends spm CHOSEN_SPM + ".navigator.chosen" with control
     * navigator_chosen and no extra arguments.
     */
    public static void featuredTab() { click(CHOSEN, CHOSEN_SPM + ".navigator.chosen", "navigator_chosen", null); }
    public static void discoverTab() { click(DISCOVERY, DISCOVERY_SPM + ".navigator.discovery", "navigator_discovery", null); }
    public static void channelTab() { click(CHANNEL, CHANNEL_SPM + ".navigator.channel", "navigator_channel", null); }
    public static void vipTab() { click(VIP, VIP_SPM + ".navigator.membership", "navigator_membership", null); }
    public static void personalTab() { click(MY, MY_SPM + ".navigator.mine", "navigator_mine", null); }
    public static void searchTab() { click(SEARCH, SEARCH_SPM + ".navigator.search", "navigator_search", null); }

    /**
     * The position goes in as decimal text: position 3 gives DISCOVERY_SPM + ".video.3". The
     * extras map is copied into the hit beside the fixed keys.
     */
    public static void discoverVideo(int position, HashMap<String, String> extras) {
        click(DISCOVERY, DISCOVERY_SPM + ".video." + position, "video", extras);
    }

    /**
     * Reported on the CHOSEN page, with the caller's extras string as the only extra argument,
     * under key extras.
     */
    public static void channelEntry(int position, String extras) {
        click(CHOSEN, CHOSEN_SPM + ".channel." + position, "channel", one("extras", extras));
    }

    /**
     * The spm comes whole from the caller; no page prefix is added.
     */
    public static void featuredItem(String spm, String scm, HashMap<String, String> trackInfo) {
        click(CHOSEN, spm, "item", item(scm, trackInfo));
    }

    public static void featuredBanner(int position, String extras) {
        click(CHOSEN, CHOSEN_SPM + ".banner." + position, "banner", one("extras", extras));
    }

    public static void openVip() { click(MY, MY_SPM + ".vip.open", "open_vip", null); }

    public static void vipItem(String spm, String scm, HashMap<String, String> trackInfo) {
        click(VIP, spm, "item", item(scm, trackInfo));
    }

    public static void vipBanner(int position, String extras) {
        click(VIP, VIP_SPM + ".banner." + position, "banner", one("extras", extras));
    }

    /**
     * This always reports position 1, unlike the featured and member banners, which take a
     * position.
     */
    public static void channelDetailBanner() { click(CHANNEL_DETAIL, CHANNEL_DETAIL_SPM + ".banner.1", "banner", null); }

    public static void channelDetailItem(int index) {
        click(CHANNEL_DETAIL, CHANNEL_DETAIL_SPM + ".item." + index, "item", null);
    }

    public static void channelSecondItem(String spm, String scm, HashMap<String, String> trackInfo,
            String channelKey1, String channelKey2) {
        // The channel keys are added after scm and track_info; a null key value is stored as null
        // in the map.
        HashMap<String, String> args = item(scm, trackInfo);
        args.put("channel_key1", channelKey1);
        args.put("channel_key2", channelKey2);
        click(CHANNEL_DETAIL, spm, "item", args);
    }

    public static void detailSubscribe() { click(PLAY_DETAIL, PLAY_DETAIL_SPM + ".toolbar.subscribe", "subscribe", null); }
    public static void detailFavorite() { click(PLAY_DETAIL, PLAY_DETAIL_SPM + ".toolbar.favorite", "favorite", null); }
    public static void detailShare() { click(PLAY_DETAIL, PLAY_DETAIL_SPM + ".toolbar.share", "share", null); }
    public static void detailCache() { click(PLAY_DETAIL, PLAY_DETAIL_SPM + ".toolbar.cache", "cache", null); }
    public static void detailComment() { click(PLAY_DETAIL, PLAY_DETAIL_SPM + ".toolbar.comment", "comment", null); }
    public static void detailSendComment() { click(PLAY_DETAIL, PLAY_DETAIL_SPM + ".comment.send", "send_comment", null); }
    public static void detailLike() { click(PLAY_DETAIL, PLAY_DETAIL_SPM + ".toolbar.like", "like", null); }

    public static void detailRecommend(String spm, String scm, HashMap<String, String> trackInfo) {
        click(PLAY_DETAIL, spm, "recommend", item(scm, trackInfo));
    }

    public static void myFavorite() { click(MY, MY_SPM + ".entry.favorite", "favorite", null); }
    public static void history() { click(MY, MY_SPM + ".entry.history", "history", null); }
    public static void cacheList() { click(MY, MY_SPM + ".entry.cache", "cache", null); }
    public static void localVideo() { click(MY, MY_SPM + ".entry.local", "local_video", null); }
    public static void setting() { click(MY, MY_SPM + ".entry.setting", "setting", null); }
    public static void mySubscribe() { click(MY, MY_SPM + ".entry.subscribe", "subscribe", null); }
    public static void videoVip() { click(MY, MY_SPM + ".entry.vip", "vip", null); }

    /**
     * The title travels as the only extra argument, under key title.
     */
    public static void historyItem(int position, String title) {
        click(HISTORY, HISTORY_SPM + ".item." + position, "item", one("title", title));
    }

    /**
     * Returns a new mutable map, so callers such as item can add further keys.
     */
    private static HashMap<String, String> one(String key, String value) {
        HashMap<String, String> args = new HashMap<String, String>();
        args.put(key, value);
        return args;
    }

    private static HashMap<String, String> item(String scm, HashMap<String, String> trackInfo) {
        HashMap<String, String> args = one("scm", scm);
        // A null trackInfo is serialized as an empty JSON object, {}, so track_info is always
        // present.
        args.put("track_info", JSON.toJSONString(trackInfo == null ? new HashMap<String, String>() : trackInfo));
        return args;
    }

    /**
     * The extra arguments are copied first, so the four fixed keys written after them win: an
     * extras entry named page or spm is overwritten.
     */
    private static void click(String page, String spm, String control, Map<String, String> args) {
        Map<String, String> hit = new HashMap<String, String>();
        if (args != null) {
            hit.putAll(args);
        }
        hit.put("page", page);
        hit.put("arg1", control);
        hit.put("spm", spm);
        // Every click carries event id 2101; exposures use 2201 and page views 2001.
        hit.put("eventid", "2101");
        UTAnalytics.getInstance().getDefaultTracker().send(hit);
    }
}
