/*
 * Implements StatsReporter for the Youku plugin by sending each statistics callback down one of
 * two channels. Most callbacks forward their arguments to the shared UsageStatsReporter singleton,
 * often adding a fixed event name and the current time as a string of epoch milliseconds. The
 * video start, playback, result, favorite-info, report-URL and startup reports instead put extras
 * on an explicit Intent and start YoukuPluginService, and that service does the actual reporting.
 * A single lazily created instance, built from the YoukuApplication context, is reached through
 * getInstance. Some callbacks catch exceptions and print or drop them, while the others let
 * exceptions reach the caller.
 */
package com.meizu.media.video.youku.statistics;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.meizu.media.utilslibrary.StringUtils2;
import com.meizu.media.video.Interfaces.stats.StatsReporter;
import com.meizu.media.video.base.online.ui.bean.MzAdBean;
import com.meizu.media.video.base.online.ui.bean.ResultPersonaliseRecommendBean;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.ReportIntentHelper;
import com.meizu.media.video.base.util.UsageStatsReporter;
import com.meizu.media.video.youku.service.YoukuPluginService;
import com.youku.phone.player.meizu.YoukuApplication;

public class YoukuStatistics implements StatsReporter {

    /**
     * The shared instance, created on the first getInstance call and reused after that; the
     * constructor is public, so objects built directly are separate from it.
     */
    protected static YoukuStatistics instance;
    /**
     * Context given at construction; for the shared instance it is the application context from
     * YoukuApplication.
     */
    protected Context context;


    public YoukuStatistics(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so that concurrent first calls create only one instance; once it is set, later
     * context arguments are ignored.
     */
    private static synchronized void ensureInstance(Context context) {
        if (instance == null) {
            instance = new YoukuStatistics(context);
        }
    }

    /**
     * The application context is fetched on every call, but it is used only when the first
     * instance is created.
     */
    public static YoukuStatistics getInstance() {
        ensureInstance(YoukuApplication.getContext());
        return instance;
    }

    @Override
    public void reportRecommend(Context context,ResultPersonaliseRecommendBean<?> recommandBean, String vid) {
        try{
            // The bean's type, recommendation ids and protocol version are sent with the event
            // name in two positions and the time as a decimal string such as "1700000000000"; a
            // null bean throws inside the try, so only a stack trace is printed and nothing is
            // reported.
            UsageStatsReporter.getInstance().reportShowRecommend(recommandBean.type,vid,"recom_pv",recommandBean.recom_type,recommandBean.source_id_type,recommandBean.source_id,recommandBean.recom_id,recommandBean.recom_ver,""+System.currentTimeMillis(),recommandBean.proto_ver,"recom_pv");
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void reportRecommendClick(Context context,ResultPersonaliseRecommendBean<?> recommandBean,String vid,String infoid) {
        try{
            // Same call shape as reportRecommend, except that the caller's infoid takes the place
            // of the bean's recom_id.
            UsageStatsReporter.getInstance().reportShowRecommend(recommandBean.type,vid,"recom_pv",recommandBean.recom_type,recommandBean.source_id_type,recommandBean.source_id,infoid,recommandBean.recom_ver,""+System.currentTimeMillis(),recommandBean.proto_ver,"recom_pv");
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onRecommendShown(Context context,ResultPersonaliseRecommendBean<?> recommandBean, String vid,String recomInfoId) {
        try{
            // Sends the recom_click event name in both name positions and puts the caller's
            // recomInfoId in the recom_id position.
            UsageStatsReporter.getInstance().reportShowRecommend(recommandBean.type,vid,"recom_click",recommandBean.recom_type,recommandBean.source_id_type,recommandBean.source_id,recomInfoId,recommandBean.recom_ver,""+System.currentTimeMillis(),recommandBean.proto_ver,"recom_click");
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void reportAd(Context context,String vid, MzAdBean mzAd, String action, String eventInfo) {
        try {
            // The literal "action" goes first and the caller's action goes later, next to the ad's
            // page, type, id, cp, column id and position; the getters run inside the try, so a
            // null ad only prints a trace.
            UsageStatsReporter.getInstance().reportAdClick("action",mzAd.getPage(),vid,mzAd.getAdType(),mzAd.getAdId(),mzAd.getAdCp(),mzAd.getAdColumnId(),action,""+System.currentTimeMillis(),mzAd.getPosition(),eventInfo);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Common path for the four page and toggle callbacks below, which differ in the start flag:
     * reportPageView and reportToggle pass true, and onPageLeave and onToggled pass false.
     */
    private void reportVideoState(Context context,String vid,boolean isStart,boolean isBackToUp){
        try {
            UsageStatsReporter.getInstance().reportPageStartOrStop(vid,isStart);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void reportPageView(Context context,String vid) {
        reportVideoState(context,vid,true,true);
    }

    @Override
    public void onPageLeave(Context context,String vid) {
        reportVideoState(context,vid,false,true);
    }

    @Override
    public void reportToggle(Context context,String vid, boolean isBackToUp) {
        reportVideoState(context,vid,true,isBackToUp);
    }

    @Override
    public void onToggled(Context context,String vid, boolean isBackToUp) {
        reportVideoState(context,vid,false,isBackToUp);
    }

    @Override
    public void reportDetail(Context context,String sourceType, String aid, String vid, String cpId,String uid) {

        try {
            // An exception from this call is caught and dropped without any logging.
            UsageStatsReporter.getInstance().reportHttpException(sourceType, aid, vid, cpId, uid);
        }catch(Exception e){

        }
    }

    @Override
    public void reportVideoStart(Context context,String sourceTypeStr, String aid, String vid, String cpId,
                             boolean isNeedDRM, int siteID, String cpVid, String title,String qianzhuiTitle,String houzhuiTitle,String eposideName,String tabName){

        try {
            // Explicit Intent to YoukuPluginService with the shared video-statistics action; the
            // Intent is built from the caller's context, but the extras helper is given the
            // application context.
            Intent startIntent = new Intent(context, YoukuPluginService.class);
            startIntent.setAction("action_start_statistics_video");
            ReportIntentHelper.putSimpleReportExtras(startIntent,YoukuApplication.getContext(),
                    sourceTypeStr,aid,vid,cpId,isNeedDRM,siteID,cpVid,title,qianzhuiTitle,houzhuiTitle,eposideName,tabName);

            // The service receives the report asynchronously; an exception while building or
            // starting the Intent is dropped silently.
            context.startService(startIntent);

        }catch(Exception e){

        }

    }

    @Override
    public void reportDetailIndexed(Context context,String sourceTypeStr, String aid, String vid, String cpId,String cpVid,int rate,String preFromPage) {

        try {
            Log.i("-----------", "Context" + context + " sourceTypeStr" + sourceTypeStr + " aid" + aid + " vid" + vid + " cpId" + cpId + " cpVid" + cpVid + " rate" + rate + " preFromPage=" + preFromPage);
            // An empty device identifier becomes "0" and an empty version name falls back to a
            // fixed string, so the download report never gets an empty value for either.
            String tmp = CommonUtil.getDeviceIdentifier(context);
            if (StringUtils2.isEmpty(tmp)) tmp = "0";
            String deviceId = tmp;

            tmp = CommonUtil.getAppVersionName(context);
            String appVersion = StringUtils2.isEmpty(tmp)? "6.11.0" : tmp ;

            UsageStatsReporter.getInstance().reportDownload(cpVid,deviceId,CommonUtil.getNetworkType(context),appVersion);
        }catch(Exception e){

        }
    }

    @Override
    public void reportVideoPlay(Context context,String sourceType, String aid,
                                String vid, String cpId,
                                String cpVid, String title, boolean isNeedDRM, int siteID,
                                int episodeNum, int currentVideoSeconds, int totalVideoSeconds,
                                String scrUrl,String qianzhuiTitle,String houzhuiTitle,String eposideName,
                                int progress, boolean isChangeEpisode/*是否在剧集之间切换*/, String changeEpisodeDesc,
                                boolean successTask, long lastVideoSeconds, boolean isStop,
                                boolean isFull/*是否全屏*/, int videoAutoLoopNum/*自动循环次数*/,
                                int loopSiteID/*旧的清晰度*/, String prevVideoName, boolean isInterval,
                                String prevVideoCpid,String prevVidoeVid,long fileSize) {
        try {
            Intent startIntent = new Intent(context, YoukuPluginService.class);
            startIntent.setAction("action_start_statistics_video");

            // Every playback detail, including episode switching, loop count, the previous video
            // and the file size, travels as Intent extras under the same action that
            // reportVideoStart uses.
            ReportIntentHelper.putPlayReportExtras(startIntent,context,sourceType,aid,vid,
                    cpId,cpVid,title,isNeedDRM,siteID,episodeNum,currentVideoSeconds,
                    totalVideoSeconds,scrUrl,qianzhuiTitle,houzhuiTitle,eposideName,
                    progress,isChangeEpisode,changeEpisodeDesc,successTask,lastVideoSeconds,
                    isStop,isFull,videoAutoLoopNum,loopSiteID,prevVideoName,isInterval,
                    prevVideoCpid,prevVidoeVid,fileSize);

            context.startService(startIntent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void reportResult(Context context,int code, String vid,String msg) {
        // This method has no try block, so a failure while filling the extras or starting the
        // service reaches the caller.
        Intent startIntent = new Intent(context, YoukuPluginService.class);
        startIntent.setAction("action_start_statistics_video");

        ReportIntentHelper.putBehaviorExtras(startIntent,context,code,vid,msg);

        context.startService(startIntent);
    }

    @Override
    public void reportVideoInfo(Context context,String title, String cpId, boolean isNeedDRM, String siteID, int episodeNum, String imgUrl, String vid,String url) {
        // Favorite-style extras go under the same video action; here siteID arrives as a String,
        // not the int the video reports use, and there is again no try block.
        Intent startIntent = new Intent(context, YoukuPluginService.class);
        startIntent.setAction("action_start_statistics_video");

        ReportIntentHelper.putFavoriteExtras(startIntent,context,title,cpId,isNeedDRM,siteID,episodeNum,
                imgUrl,vid,url);

        context.startService(startIntent);
    }

    /**
     * Hands a Youku report URL to the plugin service; only http(s) URLs are sent.
     */
    @Override
    public void reportChecked(Context context,String reportUrl) {
        Log.d("@@@", "reportUrlYouku reportUrl=" + reportUrl);
        if (StringUtils2.isEmpty(reportUrl))
            return;
        if(!reportUrl.startsWith("http://") && !reportUrl.startsWith("https://")){
            return;
        }
        Intent startIntent = new Intent(context, YoukuPluginService.class);
        // Uses a separate action from the video reports, and the URL is the only extra.
        startIntent.setAction("action_start_statistics_youkureport");
        startIntent.putExtra("reportUrl", reportUrl);
        context.startService(startIntent);
    }

    @Override
    public void reportState(Context context,int siteID) {
        // Passes siteID straight through with no try, so exceptions propagate to the caller.
        UsageStatsReporter.getInstance().reportDanmuOperate(siteID);
    }

    @Override
    public void reportEvent(Context context,String vid, String cpId) {
        try {
            // The share event is tagged "videoShare" and stamped with the current
            // epoch-millisecond time.
            UsageStatsReporter.getInstance().reportVideoShare(vid,cpId,""+System.currentTimeMillis(),"videoShare");
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onEventEnd(Context context,String guideType, String page) {
        try {
            // onEventEnd and reportEventDetail both call reportFunctionGuide: the pv event passes
            // a null action and the click event passes the caller's action.
            UsageStatsReporter.getInstance().reportFunctionGuide(guideType,page,""+System.currentTimeMillis(),"v_functionguide_pv",null);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void reportEventDetail(Context context,String guideType, String page, String action) {
        try {
            UsageStatsReporter.getInstance().reportFunctionGuide(guideType,page,""+System.currentTimeMillis(),"v_functionguide_click",action);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void reportCheckedDetail(Context context,String eposideName, String cpID) {
        try {
            // Browser-guide clicks use a fixed event name and a timestamp, and a failure only
            // prints a trace.
            UsageStatsReporter.getInstance().reportBrowserGuide(eposideName,cpID,""+System.currentTimeMillis(),"v_browserguide_click");
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void reportPlayback(int progress, String eposideName, String cpID, boolean successTask, String scrUrl, String qianzhuiTitle) {
        // This method and the pass-through methods below call UsageStatsReporter directly and
        // catch nothing.
        UsageStatsReporter.getInstance().reportShortVideo(progress,eposideName,cpID,successTask,scrUrl,qianzhuiTitle);
    }

    @Override
    public void reportTriple(String siteTitle, String episodeVid, String vid) {
        UsageStatsReporter.getInstance().reportParam(siteTitle,episodeVid,vid);
    }

    public void reportStartupFlag(Context context, String preFromPage) {

        try {
            Intent startIntent = new Intent(context, YoukuPluginService.class);
            // Unlike the other service calls in this class, this action also carries preFromPage
            // alongside the type and msg extras.
            startIntent.setAction("action_start_statistics_tencentreport");

            // A startup report is sent as type 1 with an empty message, on the action whose
            // handler reads the type and msg extras.
            startIntent.putExtra("type", 1);
            startIntent.putExtra("msg", "");
            startIntent.putExtra("preFromPage", preFromPage);
            context.startService(startIntent);

            // Set only after startService returns normally; if building or starting the Intent
            // throws, the exception is dropped and the flag keeps its earlier value.
            YoukuApplication.isStarted = true;

        }catch(Exception e){

        }
    }

    @Override
    public void reportUrl(String reportUrl) {
        // The URL is forwarded unchecked, unlike reportChecked, which filters on the scheme.
        UsageStatsReporter.getInstance().reportDetailSubscribe(reportUrl);
    }

    @Override
    public void reportStatus(String vid, boolean state, String cpId, String siteTitle, String episodeVid,String activityName) {
        // reportStatus and onStatusChanged take the same six arguments; the first reports a click
        // and the second a show.
        UsageStatsReporter.getInstance().reportDetailActivityClick(vid,state,cpId,siteTitle,episodeVid,activityName);
    }

    @Override
    public void onStatusChanged(String vid, boolean state, String cpId, String siteTitle, String episodeVid,String activityName) {
        UsageStatsReporter.getInstance().reportDetailActivityShow(vid,state,cpId,siteTitle,episodeVid,activityName);
    }

    @Override
    public void reportLongEvent(String vid, String cpId, String episodeVid, String title, int callVideoTime, int playNoLength,
                                int currentVideoSeconds, int totalVideoSeconds, int siteID, int videoAutoLoopNum,
                                boolean isStop, int loopSiteID, int isTuidingLikeChange, int successTask, int errorCode,
                                String currentCpid, String playType, String prevVideoName, String prevVideoCpid,
                                int lastVideoSeconds, String sourceType, String eventInfo) {
        // All 22 arguments are forwarded in the same order; successTask is an int here, while
        // reportVideoPlay takes it as a boolean.
        UsageStatsReporter.getInstance().reportDetailPlay(vid, cpId, episodeVid, title, callVideoTime, playNoLength,
                currentVideoSeconds, totalVideoSeconds, siteID, videoAutoLoopNum, isStop,
                loopSiteID, isTuidingLikeChange, successTask, errorCode, currentCpid, playType, prevVideoName,
                prevVideoCpid, lastVideoSeconds, sourceType, eventInfo);
    }

    @Override
    public void onUrlLoaded(String vid) {
        // Forwards only the vid to the member-button click report.
        UsageStatsReporter.getInstance().reportMemberBtnClick(vid);
    }

    @Override
    public void reportPair(String title, String vid) {
        // Forwards the title and the vid, in that order, to the try-over report.
        UsageStatsReporter.getInstance().reportTryOver(title,vid);
    }

    @Override
    public void reportQuad(String vid, String cpId, String episodeVid, String title) {
        // Forwards the four detail-page identifiers unchanged to the page-view report.
        UsageStatsReporter.getInstance().reportDetailPagePv(vid,cpId,episodeVid,title);
    }
}
