/*
 * Holds a process-wide tracker instance that configures the inherited IStaticsImpl tracking and
 * forwards named events with extra key/value maps to it. newInstance builds the instance, storing
 * the context in a static field and running initTrack, and getInstance later returns it; before
 * that, getInstance logs an error and returns null. The static flags are read during construction
 * or in initOtherTrack, so they must be set before those calls to take effect. The Track* methods
 * differ only in how they assemble the map: passing it through, prefixing a refercode, or copying
 * entries as strings with a user id.
 */
package com.youku.service.download.statics;

import android.content.Context;
import android.text.TextUtils;

import cn.com.iresearch.mapptracker.IRMonitor;

import com.draralor.utils.Logger;
import com.draralor.utils.Profile;
import com.download.other.BaseApplication;
import com.youku.util.PreferenceUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class StaticsBase extends IStaticsImpl {
    public static final String ACTION_TYPE = "actionType";
    public static final String EVENT_TYPE = "eventType";
    private static final String NULL = "";
    public static final String REFRENCE_CODE = "refercode";
    /**
     * Set by getApiMUT according to the app type; stays null until initOtherTrack runs.
     */
    private static String appKey = null;
    /**
     * Replaced by every newInstance call, and mContext is overwritten by every construction, so
     * all tracking uses the latest context.
     */
    private static StaticsBase iStaticsBase = null;
    public static final boolean isSessionOpen = true;
    private static Context mContext = null;
    public static final String TAG = StaticsBase.class.getSimpleName();
    public static boolean isDebugOpen = false;
    public static boolean isTestOpen = false;
    public static boolean isTestHostOpen = false;
    public static boolean isLocationOpen = true;
    public static Boolean IRESEARCH_OPEN = true;
    public static Boolean COMSCORE_OPEN = true;
    public static Boolean DEBUG = false;

    public enum Apptype {
        YOUKU,
        TUDOU
    }

    /**
     * mContext must be assigned before initTrack, because initTrack passes it to init.
     */
    public StaticsBase(Context context, boolean isDisableLocationService) {
        mContext = context;
        initTrack(isDisableLocationService);
    }

    /**
     * Never creates an instance; returns null, after logging, if newInstance has not been called
     * yet.
     */
    public static synchronized StaticsBase getInstance() {
        StaticsBase staticsBase;
        synchronized (StaticsBase.class) {
            if (iStaticsBase == null) {
                Logger.e(TAG, "StaticsBase 没有初始化！");
            }
            staticsBase = iStaticsBase;
        }
        return staticsBase;
    }

    /**
     * Defaults isDisableLocationService to false, so location tracking follows isLocationOpen.
     */
    public static synchronized StaticsBase newInstance(Context context) {
        StaticsBase newInstance;
        synchronized (StaticsBase.class) {
            newInstance = newInstance(context, false);
        }
        return newInstance;
    }

    /**
     * Each call builds a new instance, re-runs initTrack and replaces the previous singleton.
     */
    public static synchronized StaticsBase newInstance(Context context, boolean isDisableLocationService) {
        StaticsBase staticsBase;
        synchronized (StaticsBase.class) {
            iStaticsBase = new StaticsBase(context, isDisableLocationService);
            staticsBase = iStaticsBase;
        }
        return staticsBase;
    }

    /**
     * The setters run before init is called; a true isDisableLocationService forces location
     * tracking off whatever isLocationOpen holds.
     */
    public void initTrack(boolean isDisableLocationService) {
        Logger.d("=======IstaticManager========isDebugOpen==========" + isDebugOpen);
        Logger.d("=======IstaticManager========isTestOpen==========" + isTestOpen);
        Logger.d("=======IstaticManager========isTestHostOpen==========" + isTestHostOpen);
        Logger.d("=======IstaticManager========isLocationOpen==========" + isLocationOpen);
        setDebug(isDebugOpen);
        setTestHost(isTestOpen);
        setTest(isTestHostOpen);
        if (isDisableLocationService) {
            setTrackLocation(false);
        } else {
            setTrackLocation(isLocationOpen);
        }
        // 600000 ms is ten minutes.
        setContinueSessionMillis(600000L);
        init(mContext, Profile.User_Agent, BaseApplication.Wireless_pid);
    }

    /**
     * Not called by the constructor; it must be invoked separately to set up the iResearch monitor
     * with the YOUKU key.
     */
    public void initOtherTrack() {
        getApiMUT(Apptype.YOUKU);
        startComScore();
    }

    /**
     * A non-empty loaddingStr gets the "y1." prefix (e.g. "abc" becomes "y1.abc") and is passed as
     * its own argument rather than put into the map; customEv is sent as an empty string.
     */
    public void TrackCommonClickEvent(String action, String pageName, HashMap<String, String> eventMap, String loaddingStr) {
        StringBuilder extendMapStr = new StringBuilder();
        if (!TextUtils.isEmpty(loaddingStr)) {
            loaddingStr = "y1." + loaddingStr;
        }
        Logger.d("========统计信息==name== " + action + " ==page== " + pageName + " ==扩展参数== " + extendMapStr.toString() + " ==加码示例== " + loaddingStr);
        pageOnclickTrack(mContext, action, pageName, loaddingStr, "", eventMap);
    }

    /**
     * Passes loaddingStr through unchanged, without the "y1." prefix.
     */
    public void TrackCommonClickEvent(String action, String pageName, HashMap<String, String> eventMap, String loaddingStr, String customEv) {
        pageOnclickTrack(mContext, action, pageName, loaddingStr, customEv, eventMap);
    }

    /**
     * The LinkedHashMap keeps insertion order, so refercode comes first; because putAll runs
     * afterwards, a refercode key in eventMap overwrites the prefixed one. E.g. "abc" with {vid=1}
     * gives {refercode=y1.abc, vid=1}.
     */
    public void TrackCommonClickEventForA3(String action, String pageName, HashMap<String, String> eventMap, String loaddingStr) {
        LinkedHashMap<String, String> extendMap = new LinkedHashMap<>();
        if (!TextUtils.isEmpty(loaddingStr)) {
            extendMap.put(REFRENCE_CODE, "y1." + loaddingStr);
        }
        if (eventMap != null) {
            extendMap.putAll(eventMap);
        }
        trackExtendCustomEvent(mContext, action, pageName, "", extendMap);
    }

    /**
     * Forwards eventMap as given, which may be null.
     */
    public void TrackCommonClickEventForA3(String action, String pageName, HashMap<String, String> eventMap) {
        trackExtendCustomEvent(mContext, action, pageName, "", eventMap);
    }

    public void trackCommonClickEventForA3(String action, String pageName, HashMap<String, String> eventMap) {
        trackExtendCustomEvent(mContext, action, pageName, "", eventMap);
    }

    /**
     * Each entry is copied through "" + value, so a null key or value becomes the string "null";
     * e.g. {sid=null} becomes {sid="null"}. The user id is read from the userNumberId preference
     * twice, once for the log and once for the call.
     */
    public void TrackCommonClickEventWithUid(String action, String pageName, HashMap<String, String> eventMap, String loaddingStr) {
        LinkedHashMap<String, String> extendMap = new LinkedHashMap<>();
        if (!TextUtils.isEmpty(loaddingStr)) {
            extendMap.put(REFRENCE_CODE, "y1." + loaddingStr);
        }
        if (eventMap != null) {
            Iterator<Map.Entry<String, String>> it = eventMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> map = it.next();
                extendMap.put("" + map.getKey(), "" + map.getValue());
            }
        }
        Logger.d("LogIn and UID:" + PreferenceUtils.getPreference("userNumberId"));
        trackExtendCustomEventWithUidImpl(mContext, action, pageName, "", extendMap, PreferenceUtils.getPreference("userNumberId"));
    }

    private static HashMap<String, String> getExtendMap(String actionType, String eventType) {
        HashMap<String, String> eventMap = new HashMap<>();
        eventMap.put("actionType", actionType);
        eventMap.put("eventType", eventType);
        return eventMap;
    }

    /**
     * Any other type leaves appKey unchanged. NoClassDefFoundError is caught along with Exception,
     * so a missing iResearch library at runtime only prints a stack trace.
     */
    private static void getApiMUT(Apptype type) {
        if (type == Apptype.YOUKU) {
            appKey = "YOUKU_IRESEARCH_APP_KEY";
        } else if (type == Apptype.TUDOU) {
            appKey = "TUDOU_IRESEARCH_APP_KEY";
        }
        if (IRESEARCH_OPEN.booleanValue()) {
            try {
                if (DEBUG.booleanValue()) {
                    Logger.d("Tracker_艾瑞统计", "初始化接口开始:mContext:" + mContext);
                }
                IRMonitor.getInstance().init(mContext, appKey, null, DEBUG.booleanValue(), null);
                if (DEBUG.booleanValue()) {
                    Logger.d("Tracker_艾瑞统计", "初始化接口结束");
                }
            } catch (NoClassDefFoundError e) {
                e.printStackTrace();
                if (DEBUG.booleanValue()) {
                    Logger.d("Tracker_艾瑞统计", "初始化接口异常：" + e);
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (DEBUG.booleanValue()) {
                    Logger.d("Tracker_艾瑞统计", "初始化接口异常：" + e);
                }
            }
            // Logged whenever IRESEARCH_OPEN is true, whether or not the init call succeeded.
            if (DEBUG.booleanValue()) {
                Logger.d("Tracker_流量统计", "流量统计开关：打开");
            }
        }
    }

    /**
     * Does nothing but log when DEBUG is true.
     */
    private static void startComScore() {
        if (DEBUG.booleanValue()) {
            Logger.d("Tracker_comScore", "comScore：start");
        }
    }

    /**
     * Joins eight fields with "|": NA, login-from value, user-operate value, literal 6, version
     * name, NA, NA, user agent; e.g. "NA|a|b|6|1.0|NA|NA|UA".
     */
    public static String getLoginFromValue() {
        StringBuilder mStringBuilder = new StringBuilder();
        mStringBuilder.append("NA").append("|").append(StaticsConfigFile.WIRELESS_LOGIN_FROM_VALUE).append("|").append(StaticsConfigFile.WIRELESS_USER_OPERATE_VALUE).append("|").append(6).append("|").append(BaseApplication.versionName).append("|").append("NA").append("|").append("NA").append("|").append(Profile.User_Agent);
        return mStringBuilder.toString();
    }

    /**
     * Same "from" value as getHashMapLoginFrom, plus eventType set to interact.
     */
    public static HashMap<String, String> getHashMapLoginWindow() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("eventType", "interact");
        hashMap.put("from", getLoginFromValue());
        return hashMap;
    }

    public static HashMap<String, String> getHashMapLoginFrom() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("from", getLoginFromValue());
        return hashMap;
    }
}
