/*
 * Forwards page lifecycle, click, exposure and network events from the app to static tracker
 * classes: PageStatics for page resume and pause, SpmClicks for clicks, SpmExposure for lists of
 * shown CMS items, and UtTracker for the network record. Callers share the one object from
 * getInstance, and it holds no per-call state. Each method writes a debug log only when
 * debugEnabled is set, then makes exactly one tracker call with its arguments. The CMS click
 * methods first turn a JSON trackInfo string into a String map through parseTrackInfo, which never
 * returns null. buildUcInfo and reportNetwork copy their arguments into model objects; only
 * reportNetwork sends its object.
 */
package com.meizu.media.video.youku.statistics;

import android.util.Log;

import com.alibaba.fastjson.TypeReference;
import com.meizu.media.common.utils.JsonParser2;
import com.youku.statistics.ut.UtTracker;
import com.youku.statistics.ut.model.TrackData;
import com.youku.statistics.ut.spm.SpmClicks;
import com.youku.statistics.ut.spm.SpmExposure;
import com.youku.statistics.ut.spm.SpmItem;
import com.youku.statistics.ut.spm.page.PageStatics;
import com.youku.statistics.model.PlaybackEvent;
import com.youku.statistics.model.TrackingRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 专用来封装CMS精选所需要的ut对接
 */
public class UcInfoManager {
    /**
     * Created lazily by getInstance and never reset, so all callers share one object.
     */
    protected static UcInfoManager instance;
    /**
     * Never set to true in this class, so every debug log guarded by it stays off.
     */
    private static boolean debugEnabled=false;

    /**
     * Synchronized so two threads calling getInstance at once cannot each create an instance;
     * every call takes this lock.
     */
    private static synchronized void initInstance() {
        // The null test runs while holding the class lock, so the constructor runs at most once.
        // Every later call finds the field already set and returns without doing anything.
        if (instance == null) {
            instance = new UcInfoManager();
        }
    }

    /**
     * Goes through initInstance on every call instead of testing the field first. The object
     * returned is therefore always the one held in instance.
     */
    public static UcInfoManager getInstance() {
        initInstance();
        return instance;
    }

    /**
     * Never returns null: a failed cast or a null parse result both give an empty map, so the CMS
     * click calls always receive a map.
     */
    private HashMap<String,String > parseTrackInfo(String trackInfo) {

        // Starts as null so that both failure paths below end at the same empty-map fallback.
        HashMap<String, String> trackHashMap=null;
        try {
            // The anonymous TypeReference subclass keeps the HashMap<String, String> type at run
            // time for the parser. Only a ClassCastException is caught here, so any other
            // exception thrown while parsing reaches the caller.
            trackHashMap = JsonParser2.parseObject(trackInfo, new TypeReference<HashMap<String, String>>() {});

        }catch (ClassCastException classCastExpcetion) {
            Log.e("MZCMSStatisticsUtil","failed to convert json to hashMap");
            classCastExpcetion.printStackTrace();
            // Cleared so that the check below replaces a half-built result with a new empty map.
            trackHashMap=null;
        }

        // Catches both a null parse result and the cast failure above. Either way the tracker
        // still gets a map, with no entries.
        if (trackHashMap==null) {
            trackHashMap=new HashMap<>();
        }

        // A new empty map is made for each failed call, so a caller that changes one result does
        // not affect another.
        return trackHashMap;
    }
    /**
     *
     * 恢复设置界面PV
     */
    public void onSettingPageResume() {
        if (debugEnabled) {
            Log.d("MZCMSStatisticsUtil","resume setting page ut statics" );
        }
        // Nothing here records whether the page is already resumed. A resume followed by another
        // resume is forwarded twice, and onSettingPagePause is forwarded even without a resume
        // before it.
        PageStatics.resumeSettingPage();
    }

    /*
        *暂停设置界面PV
         */
    public void onSettingPagePause() {
        if (debugEnabled) {
            Log.d("MZCMSStatisticsUtil","pause setting page ut statics" );
        }
        // No state is checked, so this pause reaches PageStatics in whatever order the calls
        // arrive.
        PageStatics.pauseSettingPage();
    }

    /**
     * 恢复频道等二级页面
     * @param pageMame 页面名
     * @param channelId 频道id
     * @param channelName
     */
    public void onChannelSecondPageResume(String pageMame,String channelId,String channelName) {
        // The log labels pageMame as cid and the two channel arguments as channelKey1 and
        // channelKey2, the names reportChannelSecondItemClick uses.
        if (debugEnabled) {
            Log.d("MZCMSStatisticsUtil","resume navigator page ut statics,"+"cid:"+pageMame+" channelKey1:"+channelId+" channelKey2:"+channelName );
        }
        // The three values go to the tracker in the order received, with no null check. The
        // matching pause call takes the same three values in the same order.
        PageStatics.resumeChannelDetailPage(pageMame,channelId,channelName);
    }

    /**
     * 暂停频道等二级页面
     * @param pageMame 页面名
     * @param channelId 频道id
     * @param channelName
     */
    public void onChannelSecondPagePause(String pageMame,String channelId,String channelName) {
        if (debugEnabled) {
            Log.d("MZCMSStatisticsUtil","pause navigator page ut statics,activity  "+" cid:"+pageMame+" channelKey1:"+channelId+" channelKey2:"+channelName);
        }
        // Same argument order as onChannelSecondPageResume, so passing the same values makes the
        // two calls name the same page.
        PageStatics.pauseChannelDetailPage(pageMame,channelId,channelName);
    }

    /**
     * 恢复频道页面
     */
    public void onChannelPageResume() {
        if (debugEnabled) {
            Log.d("MZCMSStatisticsUtil","resume channel page ut statics" );
        }
        // Covers the channel page itself and takes no arguments, unlike the channel detail pages
        // above, which take a page name and two channel values.
        PageStatics.resumeChannelPage();
    }

    /**
     * 暂停频道页面
     */
    public void onChannelPagePause() {
        if (debugEnabled) {
            Log.d("MZCMSStatisticsUtil","pause channel page ut statics" );
        }
        PageStatics.pauseChannelPage();
    }
    /**
     * 恢复发现页面
     */
    public void onDiscoverPageResume() {
        if (debugEnabled) {
            Log.d("MZCMSStatisticsUtil","resume discovery page ut statics" );
        }
       // Each page pair from here on has the same shape: an optional log, then one matching resume
       // or pause call on PageStatics.
       PageStatics.resumeDiscoveryPage();
    }

    /**
     * 暂停发现页面
     */
    public void onDiscoverPagePause() {
        if (debugEnabled) {
            Log.d("MZCMSStatisticsUtil","pause discovery page ut statics" );
        }
        PageStatics.pauseDiscoveryPage();
    }
    /**
     * 恢复精选页面
     */
    public void onFeaturedPageResume() {
        if (debugEnabled) {
            Log.d("MZCMSStatisticsUtil","resume chosen page ut statics ");
        }
        // Chosen page resume; the CMS items shown on that page are reported separately through
        // reportFeaturedPageExposure.
        PageStatics.resumeChosenPage();
    }

    /**
     * 暂停精选页面
     */
    public void onFeaturedPagePause() {
        if (debugEnabled) {
            Log.d("MZCMSStatisticsUtil","pause chosen page ut statics,activity" );
        }
        PageStatics.pauseChosenPage();
    }

    /**
     * 恢复搜索页面
     */
    public void onSearchPageResume() {
        if (debugEnabled) {
            Log.d("MZCMSStatisticsUtil","resume search page ut statics,activity" );
        }
        PageStatics.resumeSearchPage();
    }

    /**
     * 暂停搜索页面
     */
    public void onSearchPagePause() {
        if (debugEnabled) {
            Log.d("MZCMSStatisticsUtil","pause search page ut statics" );
        }
        PageStatics.pauseSearchPage();
    }

    /**
     * 恢复我的页面
     */
    public void onPersonalPageResume() {
        if (debugEnabled) {
            Log.d("MZCMSStatisticsUtil","resume my page ut statics" );
        }
        PageStatics.resumeMyPage();
    }


    /**
     * 暂停我的页面
     */
    public void onPersonalPagePause() {
        if (debugEnabled) {
            Log.d("MZCMSStatisticsUtil","pause my page ut statics" );
        }
        PageStatics.pauseMyPage();
    }

    /**
     * 恢复我的页面
     */
    public void onFavoritePageResume() {
        // Logs the same text as onPersonalPageResume, so the log cannot tell the two apart; only the
        // called method differs.
        if (debugEnabled) {
            Log.d("MZCMSStatisticsUtil","resume my page ut statics" );
        }
        PageStatics.resumeCollectPage();
    }


    /**
     * 暂停我的页面
     */
    public void onFavoritePagePause() {
        // Logs the same text as onPersonalPagePause; only the called method differs.
        if (debugEnabled) {
            Log.d("MZCMSStatisticsUtil","pause my page ut statics" );
        }
        PageStatics.pauseCollectPage();
    }

    /**
     * 恢复订阅页面
     */
    public void onSubscribePageResume() {
        if (debugEnabled) {
            Log.d("MZCMSStatisticsUtil","resume subscribe page ut statics" );
        }
        // Subscribe page resume, paired with onSubscribePagePause below.
        PageStatics.resumeSubscribePage();
    }

    /**
     * 暂停订阅页面
     */
    public void onSubscribePagePause() {
        if (debugEnabled) {
            Log.d("MZCMSStatisticsUtil","pause subscribe page ut statics ");
        }
        PageStatics.pauseSubscribePage();
    }
    /**
     * 恢复会员购买页面
     */
    public void onVipPurchasePageResume() {
        if (debugEnabled) {
            Log.d("MZCMSStatisticsUtil","resume member buy page ut statics" );
        }
        PageStatics.resumeMemberBuyPage();
    }

    /**
     * 暂停会员购买页面
     */
    public void onVipPurchasePagePause() {
        if (debugEnabled) {
            Log.d("MZCMSStatisticsUtil","pause member buy page ut statics" );
        }
        PageStatics.pauseMemberBuyPage();
    }
    /**
     * 恢复会员页面
     */
    public void onVipPageResume() {
        if (debugEnabled) {
            Log.d("MZCMSStatisticsUtil","resume member page ut" );
        }
        // The member page has its own pair, separate from the member purchase page pair above.
        PageStatics.resumeMembershipPage();
    }

    /**
     * 暂停会员页面
     */
    public void onVipPagePause() {
        if (debugEnabled) {
            Log.d("MZCMSStatisticsUtil","pause member page ut statics" );
        }
        PageStatics.pauseMembershipPage();
    }

    /**
     * 恢复优酷播放界面
     */
    public void onPlayDetailPageResume(String vid) {
        if (debugEnabled) {
            Log.d("MZCMSStatisticsUtil","resume play detail page,vid:"+vid );
        }
        // vid is passed on unchecked and also printed in the debug log. onPlayDetailPagePause
        // takes the same vid.
        PageStatics.resumePlayDetailPage(vid);
    }

    /**
     * 暂停优酷播放界面
     */
    public void onPlayDetailPagePause(String vid) {
        if (debugEnabled) {
            Log.d("MZCMSStatisticsUtil","pause play detail page,vid:"+vid );
        }
        PageStatics.pausePlayDetailPage(vid);
    }

    /**
     * 恢复历史播放界面
     */
    public void onHistoryPageResume() {
        if (debugEnabled) {
            Log.d("MZCMSStatisticsUtil","resume history page ut statics" );
        }
        PageStatics.resumeHistoryPage();
    }

    /**
     * 暂停历史播放界面
     */
    public void onHistoryPagePause() {
        if (debugEnabled) {
            Log.d("MZCMSStatisticsUtil","pause history page ut statics" );
        }
        PageStatics.pauseHistoryPage();
    }

    /**
     * 恢复本地视频Activity界面
     */
    public void onLocalVideoPageResume() {
        if (debugEnabled) {
            Log.d("MZCMSStatisticsUtil","resume local video page ut statics" );
        }
        // Local video page resume with no arguments, like most page pairs.
        PageStatics.resumeLocalVideoPage();
    }

    /**
     * 暂停本地视频Activity界面
     */
    public void onLocalVideoPagePause() {
        if (debugEnabled) {
            Log.d("MZCMSStatisticsUtil","pause local video page ut statics" );
        }
        PageStatics.pauseLocalVideoPage();
    }

    /**
     * 导航栏点击精选
     */
    public void reportFeaturedTabClick() {
        if (debugEnabled) {
            Log.d("MZCMSStatisticsUtil","click navigator chosen ut statics" );
        }
        // Navigation tab clicks take no arguments; the SpmClicks method called is the only thing
        // that tells the tabs apart.
        SpmClicks.featuredTab();
    }

    /**
     * 导航栏点击发现
     */
    public void reportDiscoverTabClick() {
        if (debugEnabled) {
            Log.d("MZCMSStatisticsUtil","click navigator discovery ut statics" );
        }
        SpmClicks.discoverTab();
    }

    /**
     * 发现界面每个视频点击事件
     * @param position
     * @param extras
     */
    public void reportDiscoverVideoClick(int position,String extras) {
        if (debugEnabled) {
            Log.d("MZCMSStatisticsUtil","click discovery video ut statics,extras:"+extras);
        }
        // The cast picks the b.a overload with a HashMap second parameter; b.a(int, String) also
        // exists, so a bare null would not compile as ambiguous. extras reaches only the log.
        SpmClicks.discoverVideo(position,(HashMap) null);
    }

    /**
     * 导航栏点击频道
     */
    public void reportChannelTabClick() {
        if (debugEnabled) {
            Log.d("MZCMSStatisticsUtil","click navigator channel ut statics" );
        }
        // Channel tab click; the click on a channel entry inside the chosen page is reported
        // separately by reportChannelEntryClick.
        SpmClicks.channelTab();
    }

    /**
     * 导航栏点击VIP
     */
    public void reportVipTabClick() {
        if (debugEnabled) {
            Log.d("MZCMSStatisticsUtil","click navigator membership ut statics" );
        }
        SpmClicks.vipTab();
    }

    /**
     * 导航栏点击我的
     */
    public void reportPersonalTabClick() {
        if (debugEnabled) {
            Log.d("MZCMSStatisticsUtil","click navigator mine ut statics" );
        }
        SpmClicks.personalTab();
    }

    /**
     * 导航栏点击搜索
     */
    public void reportSearchTabClick() {
        if (debugEnabled) {
            Log.d("MZCMSStatisticsUtil","click navigator search ut statics" );
        }
        SpmClicks.searchTab();
    }

    public void reportChannelEntryClick(int position,String extras) {
        if (debugEnabled) {
            Log.d("MZCMSStatisticsUtil","click chosen channel ut statics,cid:"+position);
        }
        // The log labels position as cid. Unlike reportDiscoverVideoClick, both position and
        // extras are forwarded here unchanged.
        SpmClicks.channelEntry(position,extras);
    }

    /**
     * 精选页CMS视频点击事件
     */
    public void reportFeaturedItemClick(String spm, String scm, String trackInfo) {
        if (debugEnabled) {
            Log.d("MZCMSStatisticsUtil","click chosen video cms ut statics,"+"spm" + spm +" scm:" + scm+" trackInfo:"+trackInfo);
        }
        // An unparsable trackInfo is sent as an empty map rather than dropping the event.
        HashMap<String, String> trackInfoHashMap = parseTrackInfo(trackInfo);
        // spm and scm go through as given; only trackInfo is converted. For example, a trackInfo
        // that fails the cast still sends featuredItem(spm, scm, {}).
        SpmClicks.featuredItem(spm, scm, trackInfoHashMap);
    }


    public void reportOpenVipClick() {
        if (debugEnabled) {
            Log.d("MZCMSStatisticsUtil","click member vip ut statics" );
        }
        // One click gives exactly one openVip call, with no arguments.
        SpmClicks.openVip();
    }

    /**
     * 会员界面CMS化之后的点击事件
     */
    public void reportVipItemClick(String spm, String scm, String trackInfo) {
        if (debugEnabled) {
            Log.d("MZCMSStatisticsUtil","click membership cms ut statics,"+"spm" + spm +" scm:" + scm+" trackInfo:"+trackInfo);
        }
        // Same parsing rule as the chosen-page click: an empty map on failure.
        HashMap<String, String> trackInfoHashMap = parseTrackInfo(trackInfo);
        SpmClicks.vipItem(spm, scm, trackInfoHashMap);
    }


    public void reportChannelDetailBannerClick() {
        if (debugEnabled) {
            Log.d("MZCMSStatisticsUtil","click channel recommned large ut statics" );
        }
        // A banner click carries no position, while reportChannelDetailItemClick below forwards an
        // index.
        SpmClicks.channelDetailBanner();
    }
    public void reportChannelDetailItemClick(int index) {
        if (debugEnabled) {
            Log.d("MZCMSStatisticsUtil","click channel recommned ut statics,cid:"+index );
        }
        // index is forwarded unchanged, and the debug log labels it as cid.
        SpmClicks.channelDetailItem(index);
    }

    /**
     * 频道详情页CMS精选事件
     */
    public void reportChannelSecondItemClick(String spm, String scm, String trackInfo,String channelKey1,String channelKey2){
        if (debugEnabled) {
            Log.d("MZCMSStatisticsUtil","click channel detail cms ut statics,"+"spm" + spm +" scm:" + scm+" trackInfo:"+trackInfo+" channelKey1:"+channelKey1+" channelKey2:"+channelKey2);
        }
        // channelKey1 and channelKey2 are passed through unchanged after the parsed map.
        HashMap<String, String> trackInfoHashMap = parseTrackInfo(trackInfo);
        SpmClicks.channelSecondItem(spm,scm,trackInfoHashMap,channelKey1,channelKey2);
    }


    public void reportDetailSubscribeClick() {
        if (debugEnabled) {
            Log.d("MZCMSStatisticsUtil","click detail subscriber ut statics" );
        }
        // Each detail-page action from here to reportDetailLikeClick (subscribe, favorite, share,
        // cache, comment, send comment, like) forwards to its own SpmClicks method with no
        // arguments.
        SpmClicks.detailSubscribe();
    }

    public void reportDetailFavoriteClick() {
        if (debugEnabled) {
            Log.d("MZCMSStatisticsUtil","click detail collect ut statics" );
        }
        SpmClicks.detailFavorite();
    }

    public void reportDetailShareClick() {
        if (debugEnabled) {
            Log.d("MZCMSStatisticsUtil","click detail share ut statics" );
        }
        SpmClicks.detailShare();
    }

    public void reportDetailCacheClick() {
        if (debugEnabled) {
            Log.d("MZCMSStatisticsUtil","click detail download ut statics" );
        }
        // Cache click: the debug log calls this action a download.
        SpmClicks.detailCache();
    }

    public void reportDetailCommentClick() {
        if (debugEnabled) {
            Log.d("MZCMSStatisticsUtil","click detail comment function ut statics" );
        }
        SpmClicks.detailComment();
    }

    public void reportDetailSendCommentClick() {
        if (debugEnabled) {
            Log.d("MZCMSStatisticsUtil","detail comment post function ut statics" );
        }
        // Sending a comment is a separate event from opening the comment function in
        // reportDetailCommentClick.
        SpmClicks.detailSendComment();
    }
    public void reportDetailLikeClick() {
        if (debugEnabled) {
            Log.d("MZCMSStatisticsUtil","click detail like ut statics" );
        }
        SpmClicks.detailLike();
    }

    /**
     * 播放详情页CMS点击事件
     */
    public void reportDetailRecommendClick(String spm, String scm, String trackInfo){
        if (debugEnabled) {
            Log.d("MZCMSStatisticsUtil","click detail cms ut statics,"+"spm" + spm +" scm:" + scm+" trackInfo:"+trackInfo);
        }
        // Same empty-map fallback as the other CMS click methods.
        HashMap<String, String> trackInfoHashMap = parseTrackInfo(trackInfo);
        // This log is outside the debugEnabled check, so it runs on every call. It prints the
        // parsed map, for example {} when parsing failed.
        Log.d("MZCMSStatisticsUtil","trackInfo to hashMap:" + trackInfoHashMap.toString());
        SpmClicks.detailRecommend(spm,scm,trackInfoHashMap);
    }

    public void reportFeaturedBannerClick(int position,String extras){
        if (debugEnabled) {
            Log.d("MZCMSStatisticsUtil","click my featuredBanner ut statics "+"channel = " + position +"  aid = " +extras);
        }
        // The log labels position as channel and extras as aid; both reach featuredBanner
        // unchanged.
        SpmClicks.featuredBanner(position,extras);
    }

    public void reportVipBannerClick(int position,String extras){
        if (debugEnabled) {
            Log.d("MZCMSStatisticsUtil","click my membershipBanner ut statics "+"channel = " + position +"  aid = " +extras);
        }
        // Same forwarding as reportFeaturedBannerClick, but sent to the member banner method.
        SpmClicks.vipBanner(position,extras);
    }

    public void reportMyFavoriteClick(){
        if (debugEnabled) {
            Log.d("MZCMSStatisticsUtil","click my collect ut statics");
        }
        // The personal page entries from here to reportLocalVideoClick each forward one
        // no-argument click, except reportHistoryItemClick.
        SpmClicks.myFavorite();
    }

    public void reportHistoryClick(){
        if (debugEnabled) {
            Log.d("MZCMSStatisticsUtil","click my recent play ut statics");
        }
        SpmClicks.history();
    }
    public void reportHistoryItemClick(int position,String title) {
        if (debugEnabled) {
            Log.d("MZCMSStatisticsUtil","click my recent play item ut statics,cid:"+position+" object title:"+ title);
        }
        // The log labels position as cid and title as object title; both reach historyItem
        // unchanged.
        SpmClicks.historyItem(position,title);
    }

    public void reportCacheListClick(){
        if (debugEnabled) {
            Log.d("MZCMSStatisticsUtil","click my download ut statics" );
        }
        SpmClicks.cacheList();
    }

    public void reportSettingClick(){
        if (debugEnabled) {
            Log.d("MZCMSStatisticsUtil","click my setting ut statics" );
        }
        // Setting entry click; the settings page itself is tracked through onSettingPageResume and
        // onSettingPagePause.
        SpmClicks.setting();
    }
    public void reportMySubscribeClick(){
        if (debugEnabled) {
            Log.d("MZCMSStatisticsUtil","click my subscribe ut statics" );
        }
        SpmClicks.mySubscribe();
    }

    public void reportVideoVipClick(){
        if (debugEnabled) {
            Log.d("MZCMSStatisticsUtil","click my vip ut statics" );
        }
        SpmClicks.videoVip();
    }

    public void reportLocalVideoClick(){
        if (debugEnabled) {
            Log.d("MZCMSStatisticsUtil","click my local ut statics" );
        }
        // Last of the personal page entry clicks; no arguments.
        SpmClicks.localVideo();
    }

    /**
     * Builds the uc play event a video carries (item id as event name, channel id as timestamp,
     * recommendation id, and a record whose status is 1 when the user chose the video).
     */
    public PlaybackEvent buildUcInfo(String tuid, long tat, String userName, boolean isVip) {

        // A new object is made on each call and nothing is cached, so two calls return two
        // separate events.
        PlaybackEvent ucInfo = new PlaybackEvent();

        //tuid
        ucInfo.setEventName(tuid);
        //tat
        ucInfo.setTimestamp(tat);

        // userName is stored in the reco id field, while tuid and tat fill the event name and the
        // timestamp.
        ucInfo.setRecoId(userName);

        //create status
        TrackingRecord status = new TrackingRecord();
        // The VIP flag is stored as 1 for VIP and 0 otherwise.
        if (isVip) {
            status.setStatus(1);
        } else {
            status.setStatus(0);
        }
        // The record is attached only after its status is set. For example, isVip true gives
        // content with status 1, and false gives status 0.
        ucInfo.setContent(status);

        if (debugEnabled) {
            Log.d("MZCMSStatisticsUtil","ut create UcInfo:" + ucInfo.toString());
        }
        // Returned to the caller only; this method sends nothing to a tracker.
        return ucInfo;
    }

    public void reportFeaturedPageExposure(ArrayList<SpmItem> clist) {
        if (debugEnabled) {
            Log.d("MZCMSStatisticsUtil","chosen cms exposure ut statics" );
        }
        // The list is passed on as given; each exposure method differs only in which a method it
        // calls.
        SpmExposure.featuredPage(clist);
    }

    public void reportVipPageExposure(ArrayList<SpmItem> clist) {
        if (debugEnabled) {
            Log.d("MZCMSStatisticsUtil","member cms exposure ut statics" );
        }
        // The member page exposure forwards clist the same way as the chosen page, with no null or
        // empty check.
        SpmExposure.vipPage(clist);
    }

    public void reportChannelSecondPageExposure(ArrayList<SpmItem> clist) {
        if (debugEnabled) {
            Log.d("MZCMSStatisticsUtil","channel detail cms exposure ut statics" );
        }
        // The channel detail exposure has no channel values, unlike onChannelSecondPageResume,
        // which takes them.
        SpmExposure.channelSecondPage(clist);
    }

    public void reportPlayDetailPageExposure(ArrayList<SpmItem> clist) {
        if (debugEnabled) {
            Log.d("MZCMSStatisticsUtil","play detail cms exposure ut statics" );
        }
        // The play detail exposure takes no vid; only the item list is forwarded.
        SpmExposure.playDetailPage(clist);
    }


    /**
     * Fills one request object from the login arguments and sends it together with reqTyp and
     * statusCode. Not all parameters appear in the debug log: the source fields are left out.
     */
    public void reportNetwork(int reqTyp, int statusCode, boolean isVip, String userName,
                                          String tuid,String tat,String url,Map<String,String> argsMap,String msg,
                                          String sourceInfo,String sourceType,String sourceId,String sourceName,
                                          boolean isSuccess,String seceurityInfo) {

        // The three nested members are written directly below, so they must already be non-null
        // after construction for these assignments to work.
        TrackData utStatisticsObject = new TrackData();

        // videoInfo holds the user fields: tuid, userName, tat (userFlag), isVip (isPartnerVip).
        utStatisticsObject.videoInfo.isPartnerVip = isVip;
        utStatisticsObject.videoInfo.tuid = tuid;
        utStatisticsObject.videoInfo.userName = userName;
        utStatisticsObject.videoInfo.userFlag = tat;

        utStatisticsObject.adInfo.url = url;
        // argsMap is stored by reference, so later changes the caller makes to that map show up in
        // this object.
        utStatisticsObject.adInfo.requestParams = argsMap;
        // This field is always the string "200" whatever statusCode is; statusCode only reaches
        // the final call and the log.
        utStatisticsObject.adInfo.errorNo = String.valueOf(200);
        // msg is stored as errorMsg, next to the fixed errorNo.
        utStatisticsObject.adInfo.errorMsg = msg;

        // trackInfo holds the source fields, in an order that differs from the parameters.
        utStatisticsObject.trackInfo.showName=sourceInfo;
        // Mapping: sourceId goes to videoId, seceurityInfo to showId, sourceType to videoFormat,
        // sourceName to videoName, and isSuccess to isVipVideo.
        utStatisticsObject.trackInfo.videoId = sourceId;
        utStatisticsObject.trackInfo.showId = seceurityInfo;
        utStatisticsObject.trackInfo.videoFormat = sourceType;
        utStatisticsObject.trackInfo.videoName = sourceName;
        utStatisticsObject.trackInfo.isVipVideo = isSuccess;

        if (debugEnabled) {
            // Built only when debugEnabled is set, so the string work is skipped otherwise. reqTyp
            // is also left out of this log.
            StringBuilder utStatisticInfo=new StringBuilder();
            utStatisticInfo.append("statusCode:").append(statusCode).append("\n");
            utStatisticInfo.append("isVip:").append(isVip).append("\n");
            utStatisticInfo.append("tuid:").append(tuid).append("\n");
            utStatisticInfo.append("userName:").append(userName).append("\n");
            utStatisticInfo.append("tat:").append(tat).append("\n");
            utStatisticInfo.append("url:").append(url).append("\n");
            utStatisticInfo.append("args:").append(argsMap).append("\n");
            // Mirrors the constant set above, not statusCode.
            utStatisticInfo.append("errCode:").append(200).append("\n");
            utStatisticInfo.append("msg:").append(msg);
            // One multi-line entry; each field ends in a newline except msg, which is last.
            Log.d("MZCMSStatisticsUtil","user login ut network statics,"+utStatisticInfo.toString());
        }

        // reqTyp and statusCode are passed only here, not stored in the object.
        UtTracker.trackRequestFailure(reqTyp, statusCode, utStatisticsObject);
    }


}
