/*
 * Builds analytics events. Each report method fills a fresh string-to-string map from its
 * arguments, and often from device and version lookups in CommonUtil. It then hands an event name,
 * a page name and that map to UsageStatsProxy2.onEvent. Every map also carries a cpFrom value read
 * from ConstansBean.sCpBean at call time. Most methods log the map with Log.d, a few only when
 * CommonUtils2.debugEnabled is set. The methods share no state beyond the static fields, so after
 * getInstance they can be called in any order.
 */
package com.meizu.media.video.base.util;

import android.content.ContentValues;
import android.util.Log;

import com.meizu.media.common.utils.CommonUtils2;
import com.meizu.media.common.utils.ThreadPool;
import com.meizu.media.utilslibrary.StringUtils2;
import com.meizu.media.video.Interfaces.stats.StatsReporterProxy;
import com.meizu.media.video.base.AppConfig;
import com.meizu.media.video.base.online.data.meizu.account.MzUserInfoHelper;
import com.meizu.media.video.base.online.ui.bean.ConstansBean;
import com.meizu.media.video.base.util.usagestats.UsageStatsProxy2;

import java.util.HashMap;
import java.util.Map;

public class UsageStatsReporter {

    /**
     * Created only on the first getInstance call and reused afterwards; initSingleton's class lock
     * keeps concurrent first calls from creating two.
     */
    private static JobExecutor scheduler;
    private static UsageStatsReporter instance;

    /**
     * The reporter object is replaced on every call, not only the first. Because the class has no
     * instance fields, a caller still holding an older reporter gets the same behaviour as from
     * the new one.
     */
    private static synchronized void initSingleton() {
        instance = new UsageStatsReporter();
        if (scheduler == null) {
            scheduler = new JobExecutor(ThreadPool.getInstance(), 1, false, 0, false);
        }
    }

    public static UsageStatsReporter getInstance() {
        initSingleton();
        return instance;
    }

    /**
     * Arguments map to keys by position, not by their names: mPageInfo becomes type, mTitle name,
     * mSaveByFavorite recom_type and mVideoTime source_id_type, down to nowTime as proto_ver.
     * action is the event name and mPage the page.
     */
    public void reportShowRecommend(String mPageInfo, String mPage,
                                    String mTitle, String mSaveByFavorite, String mVideoTime,
                                    String mVideoType, String mVideoName, String mVideoAlbum,
                                    String result, String nowTime, String action) {
        // The unique id only appears in the log line below and is not put into the event map.
        String sessionId = StatsReporterProxy.getInstance().getUniqueId(AppConfig.getAppContext());
        Map<String, String> properties = new HashMap<String, String>();
        properties.put("type", mPageInfo);
        properties.put("name", mTitle);
        properties.put("recom_type", mSaveByFavorite);
        properties.put("source_id_type", mVideoTime);
        //来源id
        properties.put("source_id", mVideoType);
        //所推荐视频id
        properties.put("recom_id", mVideoName);
        //推荐列表版本号
        properties.put("recom_ver", mVideoAlbum);
        //时间戳
        properties.put("time", result);
        //协议版本
        properties.put("proto_ver", nowTime);
        // cpFrom is sCpBean's getR_cp() turned into a string by concatenation, so an r_cp of 3
        // gives "3". With no bean set it is "0". Every report in this class repeats this rule.
        properties.put("cpFrom", ConstansBean.sCpBean != null ? "" + ConstansBean.sCpBean.getR_cp() : "0");
        UsageStatsProxy2.getInstance().onEvent(action, mPage, properties);
        Log.d("UsageStatsUtil", "statistic sShowRecommendStatistic" +
                " sessionId=" + sessionId +
                " properties.toString()=" + properties.toString());
    }

    /**
     * Again positions decide the keys: mTime goes to name, category to ad_type, name to ad_id and
     * value to ad_cp. adfrompage goes to ad_column_id, duration to time and mCurPlayList to
     * position. operationType is the event name.
     */
    public void reportAdClick(String mPageInfo, String mPage,
                              String mTime, String category, String name,
                              String value, String adfrompage, String actiontype,
                              String duration, String mCurPlayList, String operationType) {
        StatsReporterProxy.getInstance().getUniqueId(AppConfig.getAppContext());
        Map<String, String> properties = new HashMap<String, String>();
        properties.put("type", mPageInfo);
        properties.put("name", mTime);
        properties.put("ad_cp", value);
        properties.put("ad_type", category);
        properties.put("ad_id", name);
        properties.put("ad_column_id", adfrompage);
        // When StringUtils2.isEmpty reports actiontype empty, the map carries no ad_click_type key
        // at all rather than an empty value.
        if (!StringUtils2.isEmpty(actiontype)) {
            properties.put("ad_click_type", actiontype);
        }
        //时间戳
        properties.put("time", duration);
        properties.put("position", mCurPlayList);
        // This report reads the IMEI through getAccountIdOrImei, while most others use
        // getDeviceIdentifier.
        properties.put("imei", CommonUtil.getAccountIdOrImei(AppConfig.getAppContext()));
        properties.put("version", CommonUtil.getAppVersionName(AppConfig.getAppContext()));
        properties.put("deviceType", CommonUtil.getEncodedDeviceInfo());
        properties.put("cpFrom", ConstansBean.sCpBean != null ? "" + ConstansBean.sCpBean.getR_cp() : "0");
        UsageStatsProxy2.getInstance().onEvent(operationType,mPage,properties);

        Log.d("UsageStatsUtil", "statistic MZAdReportJob" +
                " action=" + operationType +
                " mPage=" + mPage +
                " properties.toString()=" + properties.toString());
    }

    /**
     * true reports the named page as started and false as stopped. Unlike the other reports this
     * sends no property map, and it logs only in debug mode.
     */
    public void reportPageStartOrStop( String mPageInfo, boolean mPage) {
        if (mPage) {
            UsageStatsProxy2.getInstance().onPageStart(mPageInfo);
        } else {
            UsageStatsProxy2.getInstance().onPageStop(mPageInfo);
        }

        if (CommonUtils2.debugEnabled) {
            Log.d("UsageStatsUtil", "statistic sPageStartOrStop:" + mPage + "  name:" + mPageInfo);
        }
    }

    /**
     * Sent under the fixed event VideoGetHttpData with mPageInfo as the page. mPage is recorded as
     * requrl, mTitle as rescode, mSaveByFavorite as msg and mVideoTime as postParam.
     */
    public void reportHttpException(String mPageInfo, String mPage,
                                    String mTitle, String mSaveByFavorite, String mVideoTime) {
        Map<String, String> properties = new HashMap<String, String>();

        String clientip = null;
        String serverip = null;
        String requrl = null;
        String rescode = null;
        String msg = null;
        String dns = "";
        ContentValues mContentValues = null;
        String sessionId = StatsReporterProxy.getInstance().getUniqueId(AppConfig.getAppContext());
        // Client IP and the first DNS server are read from the ContentValues returned by
        // getNetInfoValues, under the keys ip and dns1.
        mContentValues = CommonUtil.getNetInfoValues(AppConfig.getAppContext());

        clientip = mContentValues.getAsString("ip");
        requrl = mPage;
        rescode = mTitle;
        msg = mSaveByFavorite;
        String cpFrom = ConstansBean.sCpBean != null ? "" + ConstansBean.sCpBean.getR_cp() : "0";
        dns = mContentValues.getAsString("dns1");
        // The server address is not passed in by the caller. It is derived from the host part of
        // the request URL.
        serverip = CommonUtil.getHostAddress(CommonUtil.getUrlHost(requrl));

        properties.put("clientip", clientip);
        properties.put("serverip", serverip);
        properties.put("requrl", requrl);
        properties.put("rescode", rescode);
        // redirect_url is sent as an empty string on every call.
        properties.put("redirect_url", "");
        properties.put("msg", msg);
        properties.put("dns", dns);
        properties.put("product", StatsReporterProxy.getInstance().getPackageName(AppConfig.getAppContext()));
        properties.put("postParam", mVideoTime);
        properties.put("cpFrom", cpFrom);
        UsageStatsProxy2.getInstance().onEvent("VideoGetHttpData", mPageInfo, properties);

        // Unlike most reports here, the log line is guarded by the debug flag.
        if (CommonUtils2.debugEnabled) {
            Log.d("UsageStatsUtil", "statistic sHttpExceptionStatistic" +
                    " sessionId=" + sessionId +
                    " aciton=VideoGetHttpData" +
                    " properties.toString()=" + properties.toString());
        }
    }

    /**
     * mTitle is sent under show as "true" or "false", mPage goes to packageName, and mPageInfo is
     * the page argument.
     */
    public void reportShortVideo(int type, String mPageInfo, String mPage,
                                 boolean mTitle, String mSaveByFavorite, String mVideoTime) {
        Map<String, String> properties = new HashMap<String, String>();
        properties.put("show", String.valueOf(mTitle));
        properties.put("cpVid", mSaveByFavorite);
        properties.put("cpAid", mVideoTime);
        properties.put("packageName", mPage);
        properties.put("cpFrom", ConstansBean.sCpBean != null ? "" + ConstansBean.sCpBean.getR_cp() : "0");
        // type picks the event name: 2 gives v_shortvideo_install and 3 gives v_shortvideo_open.
        // 1, or any other value such as 0, keeps v_shortvideo_show.
        String shortAction = "v_shortvideo_show";
        if (type == 1) {
            shortAction = "v_shortvideo_show";
        }else if (type == 2) {
            shortAction = "v_shortvideo_install";
        }else if (type == 3){
            shortAction = "v_shortvideo_open";
        }
        UsageStatsProxy2.getInstance().onEvent(shortAction, mPageInfo, properties);
    }

    /**
     * mPage is the event name here and mPageInfo the page; mTitle goes to paramName. Nothing is
     * logged.
     */
    public void reportParam(String mPageInfo, String mPage,String mTitle) {
        Map<String, String> properties = new HashMap<String, String>();
        properties.put("paramName",mTitle);
        properties.put("cpFrom", ConstansBean.sCpBean != null ? "" + ConstansBean.sCpBean.getR_cp() : "0");
        UsageStatsProxy2.getInstance().onEvent(mPage, mPageInfo, properties);
    }

    /**
     * The caller supplies the imei, net and version values directly, while most other reports
     * fetch them through CommonUtil; mPageInfo becomes cpVid. The event name and page are fixed,
     * and the log line is written on every call.
     */
    public void reportDownload(String mPageInfo, String mPage,
                               String mTitle, String mSaveByFavorite) {
        Map<String, String> properties = new HashMap<String, String>();
        properties.put("cpVid", mPageInfo);
        properties.put("imei", mPage);
        properties.put("net", mTitle);
        properties.put("version", mSaveByFavorite);
        properties.put("deviceType", CommonUtil.getEncodedDeviceInfo());
        properties.put("cpFrom", ConstansBean.sCpBean != null ? "" + ConstansBean.sCpBean.getR_cp() : "0");
        UsageStatsProxy2.getInstance().onEvent("v_download", "选择下载页", properties);
        Log.d("UsageStatsUtil", "statistic bhvTypeDownloadStatistic" +
                " action=v_download" +
                " page=选择下载页" +
                " properties.toString()=" + properties.toString());
    }

    public void reportDanmuOperate(int danmu_type) {
        String sessionId = StatsReporterProxy.getInstance().getUniqueId(AppConfig.getAppContext());
        Map<String, String> properties = new HashMap<String, String>();
        // The int is sent as its decimal string under the key dangmu_type, so 2 becomes "2".
        properties.put("dangmu_type", "" + danmu_type);
        properties.put("imei", CommonUtil.getDeviceIdentifier(AppConfig.getAppContext()));
        properties.put("version", CommonUtil.getAppVersionName(AppConfig.getAppContext()));
        properties.put("deviceType", CommonUtil.getEncodedDeviceInfo());
        properties.put("cpFrom", ConstansBean.sCpBean != null ? "" + ConstansBean.sCpBean.getR_cp() : "0");
        UsageStatsProxy2.getInstance().onEvent("danMuOperate", "播放页", properties);
        Log.d("UsageStatsUtil", "statistic DanmuJob" +
                " sessionId=" + sessionId +
                " properties.toString()=" + properties.toString());
    }

    public void reportVideoShare(String url, String mPage,
                                 String type, String action) {
        String sessionId = StatsReporterProxy.getInstance().getUniqueId(
                AppConfig.getAppContext());
        Map<String, String> properties = new HashMap<String, String>();
        properties.put("imei", CommonUtil.getDeviceIdentifier(AppConfig.getAppContext()));
        properties.put("version", CommonUtil.getAppVersionName(AppConfig.getAppContext()));
        properties.put("deviceType", CommonUtil.getEncodedDeviceInfo());
        // type is stored under the time key and url under shareUrl; action and mPage name the
        // event and page.
        properties.put("time", type);
        properties.put("shareUrl", url);
        properties.put("cpFrom", ConstansBean.sCpBean != null ? "" + ConstansBean.sCpBean.getR_cp() : "0");
        UsageStatsProxy2.getInstance().onEvent(action, mPage,
                properties);
        Log.d("UsageStatsUtil", "statistic MZVideoShareJob" +
                " action=" + action +
                " sessionId=" + sessionId +
                 " properties.toString()=" + properties.toString());
    }

    public void reportFunctionGuide(String mPage, String type,
                                    String nowTime, String action, String actiontype) {

        Map<String, String> properties = new HashMap<String, String>();
        properties.put("time", nowTime);
        properties.put("page_type", type);
        // function_type is added only for the v_functionguide_click action, so any other action
        // sends the map without that key.
        if (StringUtils2.contentEquals(action, "v_functionguide_click")) {
            properties.put("function_type", actiontype);
        }
        properties.put("imei", CommonUtil.getDeviceIdentifier(AppConfig.getAppContext()));
        properties.put("version", CommonUtil.getAppVersionName(AppConfig.getAppContext()));
        properties.put("deviceType", CommonUtil.getEncodedDeviceInfo());
        properties.put("cpFrom", ConstansBean.sCpBean != null ? "" + ConstansBean.sCpBean.getR_cp() : "0");
        UsageStatsProxy2.getInstance().onEvent(action, mPage, properties);
        Log.d("UsageStatsUtil", "statistic MZFunctionGuideReportJob" +
                " action=" + action +
                " mPage=" + mPage +
                 " properties.toString()=" + properties.toString());
    }

    /**
     * Same map as the function guide report minus function_type, with type stored under the key
     * type rather than page_type.
     */
    public void reportBrowserGuide(String mPage, String type,
                                   String nowTime, String action) {

        Map<String, String> properties = new HashMap<String, String>();
        properties.put("time", nowTime);
        properties.put("type", type);
        properties.put("imei", CommonUtil.getDeviceIdentifier(AppConfig.getAppContext()));
        properties.put("version", CommonUtil.getAppVersionName(AppConfig.getAppContext()));
        properties.put("deviceType", CommonUtil.getEncodedDeviceInfo());
        properties.put("cpFrom", ConstansBean.sCpBean != null ? "" + ConstansBean.sCpBean.getR_cp() : "0");
        UsageStatsProxy2.getInstance().onEvent(action, mPage, properties);
        Log.d("UsageStatsUtil", "statistic MZBrowserGuideReportJob" +
                " action=" + action +
                " mPage=" + mPage +
                " properties.toString()=" + properties.toString());
    }

    public void reportDetailSubscribe(String mPage) {

        Map<String, String> properties = new HashMap<String, String>();
        properties.put("imei", CommonUtil.getDeviceIdentifier(AppConfig.getAppContext()));
        properties.put("version", CommonUtil.getAppVersionName(AppConfig.getAppContext()));
        properties.put("cpFrom", ConstansBean.sCpBean != null ? "" + ConstansBean.sCpBean.getR_cp() : "0");
        UsageStatsProxy2.getInstance().onEvent("v_detail_subscribe_click", mPage, properties);
        Log.d("UsageStatsUtil", "statistic detailSubscribeClickStatistic: action= v_detail_subscribe_click"
                + " mPage= " + mPage
                + " properties.toString()=" + properties.toString());
    }

    /**
     * open_type is schema when isHasDetail is true and h5 otherwise; objId goes to value and
     * result to video_id. reportDetailActivityShow builds the identical map and differs only in
     * its event name.
     */
    public void reportDetailActivityClick(String mPage, boolean isHasDetail, String objId, String title, String mAlbumId, String result) {

        Map<String, String> properties = new HashMap<String, String>();
        properties.put("imei", CommonUtil.getDeviceIdentifier(AppConfig.getAppContext()));
        properties.put("version", CommonUtil.getAppVersionName(AppConfig.getAppContext()));
        String cpFrom = ConstansBean.sCpBean != null ? "" + ConstansBean.sCpBean.getR_cp() : "0";
        properties.put("open_type", isHasDetail ? "schema" : "h5");
        properties.put("value", objId);
        properties.put("title", title);
        properties.put("cpFrom", cpFrom);
        properties.put("album_id", mAlbumId);
        properties.put("video_id", result);
        UsageStatsProxy2.getInstance().onEvent("v_detail_activity_click", mPage, properties);
        Log.d("UsageStatsUtil", "statistic detailActivityClickStatistic: action= v_detail_activity_click"
                + " mPage= " + mPage
                + " properties.toString()=" + properties.toString());
    }

    public void reportDetailActivityShow(String mPage, boolean isHasDetail, String objId, String title, String mAlbumId, String result) {

        Map<String, String> properties = new HashMap<String, String>();
        properties.put("imei", CommonUtil.getDeviceIdentifier(AppConfig.getAppContext()));
        properties.put("version", CommonUtil.getAppVersionName(AppConfig.getAppContext()));
        String cpFrom = ConstansBean.sCpBean != null ? "" + ConstansBean.sCpBean.getR_cp() : "0";
        properties.put("open_type", isHasDetail ? "schema" : "h5");
        properties.put("value", objId);
        properties.put("title", title);
        properties.put("cpFrom", cpFrom);
        properties.put("album_id", mAlbumId);
        properties.put("video_id", result);
        UsageStatsProxy2.getInstance().onEvent("v_detail_activity_show", mPage, properties);
        Log.d("UsageStatsUtil", "statistic showDetailActivityStatistic: action= v_detail_activity_show"
                + " mPage= " + mPage
                + " properties.toString()=" + properties.toString());
    }

    /**
     * Positional mapping again: the three total counts go to preAdTime, midAdTime and postAdTime,
     * and the played counts to the matching play* keys. videoPlayPosition goes to totalPlayTime,
     * playSource to channelType, playType to bitrateType and playFrom to preFrompage. mPage is
     * used both as the page and as fromPage.
     */
    public void reportDetailPlay(String mzVid, String mzAid, String cpVid, String cpAid,
                                 int totalPrePlayCount, int prePlayCount, int totalMidPlayCount,
                                 int midPlayCount, int totalPostPlayCount, int postPlayCount,
                                 boolean hasAd, int startPositon, int endPosition, int videoDuration,
                                 int videoPlayPosition, String playSource, String playType,
                                 String playFrom, String mPage, int isfullScreen, String channelId, String channelName) {

        Map<String, String> properties = new HashMap<String, String>();
        String cpFrom = ConstansBean.sCpBean != null ? "" + ConstansBean.sCpBean.getR_cp() : "0";
        // Like reportAdClick, this reads the identifier through getAccountIdOrImei. The user id
        // comes from the MzUserInfoHelper record.
        String imei = CommonUtil.getAccountIdOrImei(AppConfig.getAppContext());
        long userId = MzUserInfoHelper.getUserInfo(AppConfig.getAppContext()).userId;
        String wlMode = CommonUtil.getConnectedTypeName(AppConfig.getAppContext());
        String appVersion = CommonUtil.getAppVersionName(AppConfig.getAppContext());
        String device = CommonUtil.getEncodedDeviceInfo();
        String operator = CommonUtil.getSimOperatorName(AppConfig.getAppContext());
        String osVersion = CommonUtil.getFlymeVersion();

        properties.put("os_version", osVersion);
        properties.put("operator", operator);
        properties.put("device", device);
        properties.put("version", appVersion);
        properties.put("imei", imei);
        // Numbers and flags are sent as strings via String.valueOf: a userId of 12345 becomes
        // "12345", hasAd true becomes "true" and an isfullScreen of 1 becomes "1".
        properties.put("userId", String.valueOf(userId));
        properties.put("cpFrom", cpFrom);
        properties.put("wl_mode", wlMode);
        properties.put("mzVid", mzVid);
        properties.put("mzAid", mzAid);
        properties.put("cpVid", cpVid);
        properties.put("cpAid", cpAid);
        properties.put("preAdTime", String.valueOf(totalPrePlayCount));
        properties.put("playPreAdTime", String.valueOf(prePlayCount));
        properties.put("midAdTime", String.valueOf(totalMidPlayCount));
        properties.put("playMidAdTime", String.valueOf(midPlayCount));
        properties.put("postAdTime", String.valueOf(totalPostPlayCount));
        properties.put("playPostAdTime", String.valueOf(postPlayCount));
        properties.put("isPlayAd", String.valueOf(hasAd));
        properties.put("startPosition", String.valueOf(startPositon));
        properties.put("endPosition", String.valueOf(endPosition));
        properties.put("duration", String.valueOf(videoDuration));
        properties.put("totalPlayTime", String.valueOf(videoPlayPosition));
        properties.put("screenType", String.valueOf(isfullScreen));
        properties.put("channelType", playSource);
        properties.put("bitrateType", playType);
        properties.put("preFrompage", playFrom);
        properties.put("fromPage", mPage);
        properties.put("cid", channelId);
        properties.put("channelName", channelName);
        UsageStatsProxy2.getInstance().onEvent("v_detail_play", mPage, properties);
        Log.d("UsageStatsUtil", "statistic reportDetailPlay"+": action = v_detail_play" + "  fromPage = " + mPage + " properties.toString() = " + properties.toString());

    }

    /**
     * mPage is recorded only under frompage; the event's page argument is a fixed string.
     */
    public void reportMemberBtnClick(String mPage) {

        Map<String, String> properties = new HashMap<String, String>();
        String cpFrom = ConstansBean.sCpBean != null ? "" + ConstansBean.sCpBean.getR_cp() : "0";

        properties.put("frompage", mPage);
        properties.put("cpFrom", cpFrom);
        UsageStatsProxy2.getInstance().onEvent("v_click_memberbtn", "会员页", properties);
        Log.d("UsageStatsUtil", "statistic memberBtnClickStatistic: action = v_click_memberbtn"
                + " properties.toString() = " + properties.toString());
    }
    public void reportTryOver(String mzVid,String mzTitle) {

        Map<String, String> properties = new HashMap<String, String>();
        String cpFrom = ConstansBean.sCpBean != null ? "" + ConstansBean.sCpBean.getR_cp() : "0";

        properties.put("cpVid", mzVid);
        properties.put("title", mzTitle);
        properties.put("cpFrom", cpFrom);
        // The event is sent with an empty page name; mzVid goes to cpVid and mzTitle to title.
        UsageStatsProxy2.getInstance().onEvent("v_tryover", "", properties);
        Log.d("UsageStatsUtil", "statistic tryOverStatistic: action = v_tryover"
                + " properties.toString() = " + properties.toString());
    }

    /**
     * startPosition is passed as the page argument to onEvent, while mPage is only recorded under
     * frompage.
     */
    public void reportDetailPagePv(String mzVid,String mzTitle,String mPage,String startPosition) {

        Map<String, String> properties = new HashMap<String, String>();
        String cpFrom = ConstansBean.sCpBean != null ? "" + ConstansBean.sCpBean.getR_cp() : "0";

        properties.put("cpVid", mzVid);
        properties.put("title", mzTitle);
        properties.put("frompage", mPage);
        properties.put("cpFrom", cpFrom);
        UsageStatsProxy2.getInstance().onEvent("v_detailpage_pv", startPosition, properties);
        Log.d("UsageStatsUtil", "statistic detailPagePvStatistic: action = v_detailpage_pv"
                + " properties.toString() = " + properties.toString());
    }
}
