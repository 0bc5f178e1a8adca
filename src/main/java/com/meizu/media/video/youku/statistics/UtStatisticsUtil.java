/*
 * Serializes statistics events to JSON and later turns each one into a single UcInfoManager
 * reporting call on a background job. The three public report methods share one lazily created
 * JobExecutor and submit a ReportTask to it. The task's constructor fixes its JSON string on the
 * calling thread: it either serializes a StatisticsBean or NetworkStatisticsBean with fastjson, or
 * keeps the caller's string unchanged. When the job runs, dispatchJson parses that string with
 * org.json, branches on the behavior field and then on the page description label, and forwards
 * the selected fields to UcInfoManager. Network events are instead parsed back into a
 * NetworkStatisticsBean and passed on field by field.
 */
package com.meizu.media.video.youku.statistics;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.meizu.media.common.utils.JsonParser2;
import com.meizu.media.common.utils.ThreadPool;
import com.meizu.media.utilslibrary.StringUtils2;
import com.meizu.media.video.base.online.ui.bean.NetworkStatisticsBean;
import com.meizu.media.video.base.online.ui.bean.StatisticsBean;
import com.meizu.media.video.base.player.bean.SpmInfoBean;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.JobExecutor;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UtStatisticsUtil {
    /**
     * Stays null until the first call to any of the three public report methods, which creates it;
     * after that all three submit to this same executor.
     */
    private JobExecutor taskRunner;
    //单例
    protected static UtStatisticsUtil instance;

    /**
     * Job that carries one JSON string, fixed when it is constructed, and replays it through
     * dispatchJson when the executor runs it.
     */
    private class ReportTask implements ThreadPool.Job<Object> {
        /**
         * Empty by default, and dispatchJson does nothing for an empty string, so a task left with
         * this value reports nothing.
         */
        String json = "";
        /**
         * The string is used exactly as given, so it must carry the keys dispatchJson reads, for
         * example behavior and pageDescription, or it falls through every branch without
         * reporting.
         */
        public ReportTask(String json) {
            this.json = json;
        }

        /**
         * The bean is serialized here, on the caller's thread, so the string records the argument
         * values as they were at submit time; later changes to the args map do not reach the task.
         */
        public ReportTask(String behavior, int eventId, int statusCode,
                          boolean vip, String userName, String tuid, String tat,
                          String url, Map<String, String> args, String msg, int errorCode,
                          String aid, String cid, String vid, String showName, boolean isVipVideo, String videoName) {
            this.json = buildNetworkJson(behavior, eventId, statusCode,
                    vip, userName, tuid, tat, url, args, msg, errorCode,aid,cid,vid,showName,isVipVideo, videoName);
            // 不输出包含用户信息的完整json
            Log.d("UTStatisticsUtil", "UTStatisticsReport:"+behavior+" eventId:"+eventId);
        }

        /**
         * Builds behavior JSON from page and click data; rspJsonLists holds JSON strings that
         * dispatchJson later parses one by one for spm, scm and trackInfo.
         */
        public ReportTask(String behavior, String channelTitle,int clickPosition,
                          String pageDescription, ArrayList<String> rspJsonLists) {
            this.json = buildBehaviorJson(behavior, channelTitle, clickPosition,pageDescription,rspJsonLists);
            // Unlike the network constructor, this one logs the whole JSON string.
            Log.d("UTStatisticsUtil", "UTStatisticsReport:"+json);
        }

        /**
         * Runs on the executor's thread; the return value is null because every submit call passes
         * null as its second argument.
         */
        @Override
        public Object run(ThreadPool.JobContext jobContext) {
            //上报ut
            dispatchJson(json);
            return null;
        }

    }

    /**
     * The static lock makes concurrent first calls of getInstance create one instance between
     * them.
     */
    private static synchronized void createInstance() {
        if (instance == null) {
            instance = new UtStatisticsUtil();
        }
    }

    /**
     * Every call goes through the synchronized createInstance, so each call takes the class lock,
     * even after the instance exists.
     */
    public static UtStatisticsUtil getInstance() {
        createInstance();
        return instance;
    }
    
    /**
     * dispatchJson reads the keys behavior, pageDescription, channelTitle, clickPosition and
     * rspJsonLists back by name, so the bean's serialized names must match those keys for the
     * event to route.
     */
    private String buildBehaviorJson(String behavior, String channelTitle,int clickPosition,
                                     String pageDescription,ArrayList<String> rspJsonLists) {
        StatisticsBean bean= new StatisticsBean();
        bean.setBehavior(behavior);
        // Passed in as an int, but dispatchJson reads it with optString and parses it again: a
        // click at position 3 gives "3", and then 3.
        bean.setClickPosition(clickPosition);
        bean.setPageDescription(pageDescription);
        bean.setChannelTitle(channelTitle);
        bean.setRspJsonLists(rspJsonLists);
        return  JSON.toJSONString(bean);
    }

    /**
     * Routing depends on the behavior value: only the value "network" makes dispatchJson parse
     * this JSON back into a NetworkStatisticsBean. Any other value ends up in the page-label
     * branches or in none.
     */
    private String buildNetworkJson(String behavior, int eventId, int statusCode,
                                    boolean vip, String userName, String tuid, String tat, String url,
                                    Map<String, String> args, String msg,int errorCode,
                                    String aid, String cid, String vid, String showName, boolean isVipVideo, String videoName) {
        NetworkStatisticsBean networkBean = new NetworkStatisticsBean();
        networkBean.setBehavior(behavior);
        networkBean.setEventId(eventId);
        networkBean.setStatusCode(statusCode);
        networkBean.setVip(vip);
        networkBean.setUserName(userName);
        networkBean.setTuid(tuid);
        networkBean.setTat(tat);
        networkBean.setArgs(args);
        networkBean.setMsg(msg);
        networkBean.setUrl(url);
        networkBean.setErrorCode(errorCode);
        networkBean.setAid(aid);
        networkBean.setVid(vid);
        networkBean.setCid(cid);
        networkBean.setShowName(showName);
        networkBean.setVideoName(videoName);
        networkBean.setVipVideo(isVipVideo);
        return JSON.toJSONString(networkBean);
    }

    /**
     * Returns as soon as the task is queued; the JSON is already built by the time submit is
     * called, because the ReportTask constructor runs here.
     */
    public void reportNetwork(String behavior, int eventId, int statusCode,
                              boolean vip, String userName, String tuid, String tat, String url,
                              Map<String, String> args, String msg,
                              int errorCode, String aid, String cid, String vid, String showName, boolean isVipVideo, String videoName) {
        //初始化jobExecutor
        if(taskRunner ==null) {
            // Once created, the executor is reused by later calls, which go straight to submit;
            // the same check appears in each public report method.
            taskRunner = new JobExecutor(ThreadPool.getInstance(), 1, false, 0, false);
        }
        taskRunner.submit(new ReportTask(behavior, eventId, statusCode,
                vip, userName, tuid, tat, url, args, msg, errorCode,aid,cid,vid,showName,isVipVideo, videoName), null);
    }

    /**
     * Queues a behavior event. behavior picks the dispatch branch and pageDescription picks the
     * case within it; an unmatched pair is dropped without any report.
     */
    public void reportBehavior(String behavior, String channelTitle,int clickPosition,
                              String pageDescription, ArrayList<String> rspJsonLists) {
        //初始化jobExecutor
        if(taskRunner ==null) {
            taskRunner = new JobExecutor(ThreadPool.getInstance(), 1, false, 0, false);
        }
        taskRunner.submit(new ReportTask(behavior, channelTitle,clickPosition,pageDescription,rspJsonLists), null);
    }

    /**
     * Queues caller-built JSON. The string is not checked here; a malformed string only surfaces
     * as a logged JSONException when the job runs.
     */
    public void reportJson(String json) {
        //初始化jobExecutor
        if(taskRunner ==null) {
            taskRunner = new JobExecutor(ThreadPool.getInstance(), 1, false, 0, false);
        }
        taskRunner.submit(new ReportTask(json), null);
    }

    /**
     * 解析json上报
     */
    private void dispatchJson(String json) {
        // An empty string produces no report and no log output.
        if (!StringUtils2.isEmpty(json)) {
            // Only JSONException is caught here. A malformed top-level string, or any array entry
            // that is not a JSON object, ends the dispatch at that point, after any report calls
            // already made.
            try {
                JSONObject jsonObject = new JSONObject(json);
                // A missing behavior becomes "", which matches none of the branches below, so
                // nothing is reported.
                String behavior = jsonObject.optString("behavior", "");

                String pageDescription= jsonObject.optString("pageDescription", "");
                String channelTitle = jsonObject.optString("channelTitle", "");
                //点击位置
                String clickPosition = jsonObject.optString("clickPosition", "");
                //上报的json数组
                JSONArray rspJsonLists = jsonObject.optJSONArray("rspJsonLists");
                // Read only by the featured and VIP pause cases, where each entry's spm gets a
                // fixed prefix added in front.
                JSONArray mzRspJsonLists = jsonObject.optJSONArray("mzRspJsonLists");
                // The one-argument optString calls give an empty string when the key is absent.
                // videoTitle is used only by the history item click; channelName and
                // channelKeyType are used only for the channel second-level page.
                String videoTitle = jsonObject.optString("videoTitle");
                String channelName = jsonObject.optString("channelName");
                String channelKeyType = jsonObject.optString("channelKeyType");
                //aid
                String aid = jsonObject.optString("aid");
                // Stays 0 when the key is absent, when the value is empty, or when parsing fails:
                // "abc" prints a stack trace and leaves 0, while "7" becomes 7.
                int clickPositionInt = 0;
                if (!StringUtils2.isEmpty(clickPosition)) {
                    try {
                        clickPositionInt = Integer.parseInt(clickPosition);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                // Five behaviors are handled: item_click, click, onResume, onPause and network.
                // Any other value skips every branch.
                if (StringUtils2.contentEquals(behavior, "item_click")) {
                    // An empty description skips the switch, so an item click with no page label
                    // reports nothing.
                    if (!StringUtils2.isEmpty(pageDescription)) {
                        switch (pageDescription) {
                            // Labels must match these escaped strings exactly. A caller label that
                            // differs in any character reaches default and is dropped without a
                            // report.
                            case "\u4f1a\u5458\u9875_banner":
                                // Forwards the parsed click position and the aid read above; aid
                                // is an empty string if the JSON had none.
                                UcInfoManager.getInstance().reportVipBannerClick(clickPositionInt,aid);
                                break;
                            case "\u7cbe\u9009\u9875_banner":
                                UcInfoManager.getInstance().reportFeaturedBannerClick(clickPositionInt,aid);
                                break;
                            case "\u9891\u9053\u8be6\u60c5\u9875_\u4e8c\u7ea7":
                                String channelFocusSpm = "";
                                String channelFocusScm = "";
                                String channelFocusTrackInfo = "";
                                // Every non-empty entry is parsed, but spm and scm are overwritten
                                // on each pass, so only the last non-empty entry counts: for
                                // entries with spm "a" then "b", "b" is reported. The track-info
                                // argument keeps its initial empty string.
                                if (rspJsonLists != null && rspJsonLists.length() > 0) {
                                    for (int i = 0; i < rspJsonLists.length(); i++) {
                                        if (!StringUtils2.isEmpty(rspJsonLists.optString(i))) {
                                            // An entry that is not a JSON object throws
                                            // JSONException here, which skips the report call
                                            // below.
                                            JSONObject spmObject = new JSONObject(rspJsonLists.optString(i));
                                            channelFocusSpm = spmObject.optString("spm", "");
                                            channelFocusScm = spmObject.optString("scm", "");
                                        }
                                    }
                                }
                                UcInfoManager.getInstance().reportChannelSecondItemClick(channelFocusSpm,channelFocusScm,channelFocusTrackInfo,channelName,channelKeyType);
                                break;
                            case "\u4f1a\u5458\u9875":
                                String vipFocusSpm = "";
                                String vipFocusScm = "";
                                // Same last-entry-wins scan as the channel second-level case; the
                                // third argument of the report call is an empty literal.
                                if (rspJsonLists != null && rspJsonLists.length() > 0) {
                                    for (int i = 0; i < rspJsonLists.length(); i++) {
                                        if (!StringUtils2.isEmpty(rspJsonLists.optString(i))) {
                                            JSONObject spmObject = new JSONObject(rspJsonLists.optString(i));
                                            vipFocusSpm = spmObject.optString("spm", "");
                                            vipFocusScm = spmObject.optString("scm", "");
                                        }
                                    }
                                }
                                UcInfoManager.getInstance().reportVipItemClick(vipFocusSpm, vipFocusScm, "");
                                break;
                            case "\u64ad\u653e\u8bb0\u5f55\u70b9\u51fb":
                                // One of the few item-click cases that uses videoTitle; the other
                                // cases ignore it.
                                UcInfoManager.getInstance().reportHistoryItemClick(clickPositionInt,videoTitle);
                                break;
                            case "\u7cbe\u9009\u9875":
                                String choicenessFocusSpm = "";
                                String choicenessFocusScm = "";
                                // Same scan again, feeding reportFeaturedItemClick.
                                if (rspJsonLists != null && rspJsonLists.length() > 0) {
                                    for (int i = 0; i < rspJsonLists.length(); i++) {
                                        if (!StringUtils2.isEmpty(rspJsonLists.optString(i))) {
                                            JSONObject spmObject = new JSONObject(rspJsonLists.optString(i));
                                            choicenessFocusSpm = spmObject.optString("spm", "");
                                            choicenessFocusScm = spmObject.optString("scm", "");
                                        }
                                    }
                                }
                                UcInfoManager.getInstance().reportFeaturedItemClick(choicenessFocusSpm, choicenessFocusScm, "");
                                break;
                            case "\u9891\u9053\u8be6\u60c5\u9875_banner":
                                // Takes no arguments, so the position and arrays in the JSON are
                                // ignored for this label.
                                UcInfoManager.getInstance().reportChannelDetailBannerClick();
                                break;
                            case "\u9891\u9053\u8be6\u60c5\u9875_item":
                                UcInfoManager.getInstance().reportChannelDetailItemClick(clickPositionInt);
                                break;
                            default:
                                break;
                        }
                    }
                } else if (StringUtils2.contentEquals(behavior, "click")) {
                    if (!StringUtils2.isEmpty(pageDescription)) {
                        switch (pageDescription) {
                            case "\u89c6\u9891\u4f1a\u5458":
                                UcInfoManager.getInstance().reportVideoVipClick();
                                break;
                            case "\u6211\u7684\u8ba2\u9605":
                                UcInfoManager.getInstance().reportMySubscribeClick();
                                break;
                            case "\u672c\u5730\u89c6\u9891":
                                UcInfoManager.getInstance().reportLocalVideoClick();
                                break;
                            case "\u7f13\u5b58\u5217\u8868":
                                UcInfoManager.getInstance().reportCacheListClick();
                                break;
                            case "\u6211\u7684\u6536\u85cf":
                                UcInfoManager.getInstance().reportMyFavoriteClick();
                                break;
                            case "\u64ad\u653e\u8bb0\u5f55":
                                UcInfoManager.getInstance().reportHistoryClick();
                                break;
                            case "\u8bbe\u7f6e":
                                UcInfoManager.getInstance().reportSettingClick();
                                break;
                            //点击一级频道卡片
                            case "\u4e00\u7ea7\u9891\u9053\u5165\u53e3":
                                // Forwards both the parsed position and channelTitle.
                                UcInfoManager.getInstance().reportChannelEntryClick(clickPositionInt,channelTitle);
                                break;
                            case "\u53d1\u73b0\u9875\u89c6\u9891\u70b9\u51fb":
                                // Passes the position and an empty string as the second argument.
                                UcInfoManager.getInstance().reportDiscoverVideoClick(clickPositionInt,"");
                                break;
                            // The same label can appear under several behaviors, and the behavior
                            // decides the call: this one goes to reportFeaturedItemClick under
                            // item_click, reportFeaturedTabClick under click, onFeaturedPageResume
                            // under onResume and onFeaturedPagePause under onPause.
                            case "\u7cbe\u9009\u9875":
                                UcInfoManager.getInstance().reportFeaturedTabClick();
                                break;
                            case "\u9891\u9053\u9875":
                                UcInfoManager.getInstance().reportChannelTabClick();
                                break;
                            case "\u53d1\u73b0\u9875":
                                UcInfoManager.getInstance().reportDiscoverTabClick();
                                break;
                            case "\u4f1a\u5458\u9875":
                                UcInfoManager.getInstance().reportVipTabClick();
                                break;
                            case "\u4e2a\u4eba\u4e2d\u5fc3\u9875":
                                UcInfoManager.getInstance().reportPersonalTabClick();
                                break;
                            case "\u641c\u7d22\u9875":
                                UcInfoManager.getInstance().reportSearchTabClick();
                                break;
                            case "\u8be6\u60c5\u9875\u70b9\u51fb\u7f13\u5b58":
                                UcInfoManager.getInstance().reportDetailCacheClick();
                                break;
                            case "\u8be6\u60c5\u9875\u70b9\u8d5e":
                                UcInfoManager.getInstance().reportDetailLikeClick();
                                break;
                            case "\u8be6\u60c5\u9875\u8bc4\u8bba\u70b9\u51fb":
                                UcInfoManager.getInstance().reportDetailCommentClick();
                                break;
                            case "\u8be6\u60c5\u9875\u53d1\u9001\u8bc4\u8bba":
                                UcInfoManager.getInstance().reportDetailSendCommentClick();
                                break;
                            case "\u8be6\u60c5\u9875\u8ba2\u9605\u70b9\u51fb":
                                UcInfoManager.getInstance().reportDetailSubscribeClick();
                                break;
                            case "\u8be6\u60c5\u9875\u70b9\u51fb\u6536\u85cf":
                                UcInfoManager.getInstance().reportDetailFavoriteClick();
                                break;
                            case "\u8be6\u60c5\u9875\u70b9\u51fb\u5206\u4eab":
                                UcInfoManager.getInstance().reportDetailShareClick();
                                break;
                            case "\u975e\u4f1a\u5458\u5f00\u901a\u4f1a\u5458":
                                UcInfoManager.getInstance().reportOpenVipClick();
                                break;
                            // The two labels share one body through fall-through, so both report
                            // through reportDetailRecommendClick.
                            case "\u8be6\u60c5\u9875\u63a8\u8350\u70b9\u51fb":
                            case "\u8be6\u60c5\u9875\u82b1\u7d6e\u70b9\u51fb":
                                String detailRecommendSpm = "";
                                String detailRecommendScm = "";
                                String detailRecommendTrackInfo = "";
                                if (rspJsonLists != null && rspJsonLists.length() > 0) {
                                    // Unlike the loops elsewhere, this reads only the first array
                                    // entry, and it parses that entry with JsonParser2 into a
                                    // SpmInfoBean instead of using org.json. The length check
                                    // keeps index 0 in range.
                                    SpmInfoBean spmInfoBean = JsonParser2.parseObject(rspJsonLists.optString(0), new TypeReference<SpmInfoBean>() {});
                                    detailRecommendSpm = spmInfoBean.getSpm();
                                    detailRecommendScm = spmInfoBean.getScm();
                                    detailRecommendTrackInfo = spmInfoBean.getTrackInfo();
                                }
                                UcInfoManager.getInstance().reportDetailRecommendClick(detailRecommendSpm,detailRecommendScm,detailRecommendTrackInfo);
                                break;
                            default:
                                break;
                        }
                    }
                } else if (StringUtils2.contentEquals(behavior, "onResume")) {
                    if (!StringUtils2.isEmpty(pageDescription)) {
                        switch (pageDescription) {
                            case "\u7cbe\u9009\u9875":
                                UcInfoManager.getInstance().onFeaturedPageResume();
                                break;
                            case "\u9891\u9053\u9875":
                                UcInfoManager.getInstance().onChannelPageResume();
                                break;
                            case "\u53d1\u73b0\u9875":
                                UcInfoManager.getInstance().onDiscoverPageResume();
                                break;
                            case "\u4f1a\u5458\u9875":
                                UcInfoManager.getInstance().onVipPageResume();
                                break;
                            case "\u4e2a\u4eba\u4e2d\u5fc3\u9875":
                                UcInfoManager.getInstance().onPersonalPageResume();
                                break;
                            case "\u641c\u7d22\u9875":
                                UcInfoManager.getInstance().onSearchPageResume();
                                break;
                            case "\u6211\u7684\u8ba2\u9605":
                                UcInfoManager.getInstance().onSubscribePageResume();
                                break;
                            case "\u6211\u7684\u6536\u85cf":
                                UcInfoManager.getInstance().onFavoritePageResume();
                                break;
                            case "\u672c\u5730\u89c6\u9891":
                                UcInfoManager.getInstance().onLocalVideoPageResume();
                                break;
                            case "\u8bbe\u7f6e":
                                UcInfoManager.getInstance().onSettingPageResume();
                                break;
                            case "\u64ad\u653e\u8bb0\u5f55":
                                UcInfoManager.getInstance().onHistoryPageResume();
                                break;
                            case "\u64ad\u653e\u8be6\u60c5\u9875":
                                UcInfoManager.getInstance().onPlayDetailPageResume(channelTitle);
                                break;
                            case "\u4f1a\u5458\u8d2d\u4e70\u9875":
                                UcInfoManager.getInstance().onVipPurchasePageResume();
                                break;
                            case "\u9891\u9053\u8be6\u60c5\u9875_\u4e8c\u7ea7":
                                UcInfoManager.getInstance().onChannelSecondPageResume("", channelName, channelKeyType);
                                break;
                            default:
                                break;
                        }
                    }
                } else if (StringUtils2.contentEquals(behavior, "onPause")) {
                    if (!StringUtils2.isEmpty(pageDescription)) {
                        // Created anew for each dispatch and filled only by the featured, VIP,
                        // channel second-level and play detail cases; the other cases leave it
                        // unused.
                        ArrayList<com.youku.statistics.ut.spm.SpmItem> pageProperties = new ArrayList<>();
                        switch (pageDescription) {
                            case "\u7cbe\u9009\u9875":
                                // The pause hook runs before the arrays are read. If a later entry
                                // fails to parse, the pause is still reported but the exposure
                                // report below is skipped.
                                UcInfoManager.getInstance().onFeaturedPagePause();
                                if (rspJsonLists != null && rspJsonLists.length() > 0) {
                                    for (int i = 0; i < rspJsonLists.length(); i++) {
                                        if (!StringUtils2.isEmpty(rspJsonLists.optString(i))) {
                                            JSONObject spmObject = new JSONObject(rspJsonLists.optString(i));
                                            // Each entry becomes an SpmItem of spm, scm and
                                            // trackInfo, with empty strings for missing keys. All
                                            // rspJsonLists items are added before any
                                            // mzRspJsonLists items, so the list keeps that order.
                                            pageProperties.add(new com.youku.statistics.ut.spm.SpmItem(spmObject.optString("spm", ""), spmObject.optString("scm", ""), spmObject.optString("trackInfo", "")));
                                        }
                                    }
                                }
                                if (mzRspJsonLists != null && mzRspJsonLists.length() > 0) {
                                    for (int i = 0; i < mzRspJsonLists.length(); i++) {
                                        if (!StringUtils2.isEmpty(mzRspJsonLists.optString(i))) {
                                            JSONObject spmObject = new JSONObject(mzRspJsonLists.optString(i));
                                            // A fixed prefix is put in front of the entry's spm.
                                            // An entry with spm "1" yields the prefix followed by
                                            // "1", and an entry with no spm yields the prefix
                                            // alone. The VIP case below uses a different prefix.
                                            pageProperties.add(new com.youku.statistics.ut.spm.SpmItem("a2h5u.9324748.banner." + spmObject.optString("spm", ""), spmObject.optString("scm", ""), spmObject.optString("trackInfo", "")));
                                        }
                                    }
                                }
                                UcInfoManager.getInstance().reportFeaturedPageExposure(pageProperties);
                                break;
                            case "\u9891\u9053\u9875":
                                UcInfoManager.getInstance().onChannelPagePause();
                                break;
                            case "\u53d1\u73b0\u9875":
                                UcInfoManager.getInstance().onDiscoverPagePause();
                                break;
                            case "\u4f1a\u5458\u9875":
                                UcInfoManager.getInstance().onVipPagePause();
                                // Same two-array collection as the featured case, again after the
                                // pause hook has already been called.
                                if (rspJsonLists != null && rspJsonLists.length() > 0) {
                                    for (int i = 0; i < rspJsonLists.length(); i++) {
                                        if (!StringUtils2.isEmpty(rspJsonLists.optString(i))) {
                                            JSONObject spmObject = new JSONObject(rspJsonLists.optString(i));
                                            pageProperties.add(new com.youku.statistics.ut.spm.SpmItem(spmObject.optString("spm", ""), spmObject.optString("scm", ""), spmObject.optString("trackInfo", "")));
                                        }
                                    }
                                }
                                if (mzRspJsonLists != null && mzRspJsonLists.length() > 0) {
                                    for (int i = 0; i < mzRspJsonLists.length(); i++) {
                                        if (!StringUtils2.isEmpty(mzRspJsonLists.optString(i))) {
                                            JSONObject spmObject = new JSONObject(mzRspJsonLists.optString(i));
                                            pageProperties.add(new com.youku.statistics.ut.spm.SpmItem("a2h5u.9324869.banner." + spmObject.optString("spm", ""), spmObject.optString("scm", ""), spmObject.optString("trackInfo", "")));
                                        }
                                    }
                                }
                                UcInfoManager.getInstance().reportVipPageExposure(pageProperties);
                                break;
                            case "\u9891\u9053\u8be6\u60c5\u9875_\u4e8c\u7ea7":
                                if (rspJsonLists != null && rspJsonLists.length() > 0) {
                                    for (int i = 0; i < rspJsonLists.length(); i++) {
                                        if (!StringUtils2.isEmpty(rspJsonLists.optString(i))) {
                                            JSONObject spmObject = new JSONObject(rspJsonLists.optString(i));
                                            pageProperties.add(new com.youku.statistics.ut.spm.SpmItem(spmObject.optString("spm", ""), spmObject.optString("scm", ""), spmObject.optString("trackInfo", "")));
                                        }
                                    }
                                }
                                // Here the exposure is reported before the pause hook, the reverse
                                // of the featured and VIP cases; a parse failure in the loop above
                                // skips both calls.
                                UcInfoManager.getInstance().reportChannelSecondPageExposure(pageProperties);
                                UcInfoManager.getInstance().onChannelSecondPagePause("", channelName, channelKeyType);
                                break;
                            case "\u4e2a\u4eba\u4e2d\u5fc3\u9875":
                                UcInfoManager.getInstance().onPersonalPagePause();
                                break;
                            case "\u641c\u7d22\u9875":
                                UcInfoManager.getInstance().onSearchPagePause();
                                break;
                            case "\u6211\u7684\u8ba2\u9605":
                                UcInfoManager.getInstance().onSubscribePagePause();
                                break;
                            case "\u6211\u7684\u6536\u85cf":
                                UcInfoManager.getInstance().onFavoritePagePause();
                                break;
                            case "\u8bbe\u7f6e":
                                UcInfoManager.getInstance().onSettingPagePause();
                                break;
                            case "\u672c\u5730\u89c6\u9891":
                                UcInfoManager.getInstance().onLocalVideoPagePause();
                                break;
                            case "\u64ad\u653e\u8bb0\u5f55":
                                UcInfoManager.getInstance().onHistoryPagePause();
                                break;
                            case "\u64ad\u653e\u8be6\u60c5\u9875":
                                // The pause hook again runs first, with channelTitle, before the
                                // entries are collected.
                                UcInfoManager.getInstance().onPlayDetailPagePause(channelTitle);
                                if (rspJsonLists != null && rspJsonLists.length() > 0) {
                                    for (int i = 0; i < rspJsonLists.length(); i++) {
                                        String spmParamsStr = rspJsonLists.optString(i);
                                        // Entries whose text is "null" in any letter case are
                                        // skipped as well as empty ones, so they never reach the
                                        // JSONObject constructor.
                                        if (!StringUtils2.isEmpty(spmParamsStr)&& !StringUtils2.equalsIgnoreCase("null",spmParamsStr)) {
                                            JSONObject spmObject = new JSONObject(spmParamsStr);
                                            pageProperties.add(new com.youku.statistics.ut.spm.SpmItem(spmObject.optString("spm", ""), spmObject.optString("scm", ""), spmObject.optString("trackInfo", "")));
                                        }
                                    }
                                }
                                UcInfoManager.getInstance().reportPlayDetailPageExposure(pageProperties);
                                break;
                            case "\u4f1a\u5458\u8d2d\u4e70\u9875":
                                UcInfoManager.getInstance().onVipPurchasePagePause();
                                break;
                            default:
                                break;
                        }
                    }
                } else if (CommonUtil.isSameString(behavior, "network")) {
                    NetworkStatisticsBean networkBean = JsonParser2.parseObject(json, new TypeReference<NetworkStatisticsBean>() {});
                    UcInfoManager.getInstance().reportNetwork(networkBean.getEventId(), networkBean.getStatusCode(),
                            networkBean.isVip(), networkBean.getUserName(),
                            networkBean.getTuid(), networkBean.getTat(), networkBean.getUrl(),
                            networkBean.getArgs(), networkBean.getMsg(),
                            networkBean.getAid(),networkBean.getCid(),networkBean.getVid(),
                            networkBean.getShowName(),networkBean.isVipVideo(),networkBean.getVideoName());
                }

            } catch (JSONException e) {
                // The exception is logged and the task ends. Report calls already made for this
                // event are not undone, and no further calls are made.
                Log.d("UTStatisticsUtil", "JsonException:" + e);
                e.printStackTrace();
            }
        }
    }
}
