/*
 * Builds string-keyed event maps for download and P2P accelerator milestones and hands each one to
 * the shared StaticsBase instance. Download events go through TrackCommonClickEventForA3 with
 * actionType/eventType tags plus vid and sid, while accelerator events use TrackCommonClickEvent
 * with a one-entry map extended by p2pVersion. Every method calls StaticsBase.getInstance()
 * directly, so StaticsBase.newInstance must have run first; otherwise getInstance returns null and
 * the call throws NullPointerException.
 */
package com.youku.service.download.statics;

import android.text.TextUtils;

import java.util.HashMap;

public class IStaticsManager {
    private static final String ACTION_TYPE = "actionType";
    private static final String EVENT_TYPE = "eventType";

    /**
     * Tags the event with actionType downloadBegin and eventType eventBegin before adding the ids;
     * a null id is stored as a null value, since HashMap accepts it.
     */
    public static void downloadBegin(String videoid, String showid) {
        HashMap<String, String> eventMap = getExtendMap("downloadBegin", "eventBegin");
        eventMap.put("vid", videoid);
        eventMap.put("sid", showid);
        StaticsBase.getInstance().TrackCommonClickEventForA3("下载开始", "下载", eventMap);
    }

    public static void downloadCancel(String videoid, String showid) {
        HashMap<String, String> eventMap = getExtendMap("downloadCancel", "eventCancel");
        eventMap.put("vid", videoid);
        eventMap.put("sid", showid);
        StaticsBase.getInstance().TrackCommonClickEventForA3("下载取消", "下载", eventMap);
    }

    public static void downloadSucc(String videoid, String showid) {
        HashMap<String, String> eventMap = getExtendMap("downloadSuccess", "eventSuccess");
        eventMap.put("vid", videoid);
        eventMap.put("sid", showid);
        StaticsBase.getInstance().TrackCommonClickEventForA3("下载成功", "下载", eventMap);
    }

    /**
     * errorcode and errorType go under the keys dlerror and errortype, next to the same vid/sid
     * pair the other download events send.
     */
    public static void downloadError(String videoid, String showid, String errorcode, String errorType) {
        HashMap<String, String> eventMap = getExtendMap("downloadError", "eventError");
        eventMap.put("vid", videoid);
        eventMap.put("sid", showid);
        eventMap.put("dlerror", errorcode);
        eventMap.put("errortype", errorType);
        StaticsBase.getInstance().TrackCommonClickEventForA3("下载失败", "下载", eventMap);
    }

    /**
     * Both the map and the loadding string are null, so the event carries only its name and page.
     */
    public static void p2pStart() {
        StaticsBase.getInstance().TrackCommonClickEvent("加速器启动", "加速器", null, null);
    }

    /**
     * The p2pStart argument is stored under the key succStartP2p, not under a key of its own name.
     */
    public static void p2pSuccess(String p2pStart, String version) {
        HashMap<String, String> eventMap = getHashMapStyleValue("succStartP2p", p2pStart);
        eventMap.put("p2pVersion", version);
        StaticsBase.getInstance().TrackCommonClickEvent("加速器成功", "加速器", eventMap, null);
    }

    public static void p2pFail(String errorCode, String version) {
        HashMap<String, String> eventMap = getHashMapStyleValue("restrictBy", errorCode);
        eventMap.put("p2pVersion", version);
        StaticsBase.getInstance().TrackCommonClickEvent("加速器失败", "加速器", eventMap, null);
    }

    public static void p2pCacheVideoState(String vid, int state, int cacheType, String version) {
        HashMap<String, String> eventMap = getHashMapStyleValue("vid", vid);
        eventMap.put("state", String.valueOf(state));
        eventMap.put("source", String.valueOf(cacheType));
        if (TextUtils.isEmpty(version)) {
            eventMap.put("p2pVersion", "0.0.0.0");
        } else {
            eventMap.put("p2pVersion", version);
        }
        StaticsBase.getInstance().TrackCommonClickEvent("视频片缓存加速器状态", "加速器", eventMap, null);
    }

    /**
     * Returns a fresh mutable map on each call, so callers can add their own keys without touching
     * other events.
     */
    private static HashMap<String, String> getExtendMap(String actionType, String eventType) {
        HashMap<String, String> eventMap = new HashMap<>();
        eventMap.put("actionType", actionType);
        eventMap.put("eventType", eventType);
        return eventMap;
    }

    /**
     * The returned HashMap is mutable, which the p2p methods rely on when they append p2pVersion
     * after building it.
     */
    public static HashMap<String, String> getHashMapStyleValue(String styleName, String styleValue) {
        HashMap<String, String> eventMap = new HashMap<>();
        eventMap.put(styleName, styleValue);
        return eventMap;
    }
}
