/*
 * Reports screen visibility to UTTracker: each resume method sends pageAppear and each pause
 * method sends pageDisappear, with a fixed page name and a code string for one screen. Every
 * method first writes a debug line through SDKLogger under the tag "UTPageStatics". It then checks
 * the shared static flag manuPv before calling the tracker. Resume and pause for the same screen
 * pass the same name and code, so the tracker gets matching appear and disappear pairs when
 * callers invoke them in resume-then-pause order.
 */
package com.youku.statistics.ut.spm.page;

import com.draralor.utils.SDKLogger;
import com.youku.statistics.ut.spm.UTTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面打点
 * 
 */
public class PageStatics {
    
    
    
    /**
     * Gates every tracker call in this class. It starts true, and nothing in this class assigns
     * it, so all events are sent. If it were false, the methods would still log but would send
     * nothing to the tracker.
     */
    private static boolean manuPv = true;
    
    
    /**
     * Unlike the other methods, the setting pair logs the flag's value, which shows in the debug
     * output whether the tracker call will run.
     */
    public static void resumeSettingPage() {
        SDKLogger.d("UTPageStatics", "resumeSettingPage isManuPV == "+manuPv);
        if(manuPv){
            UTTracker.pageAppear("page_meizu_setting", "a2h5u.9327228");
        }
    }
    
    public static void resumeHistoryPage() {
        SDKLogger.d("UTPageStatics", "resumeHistoryPage");
        if(manuPv){
	    UTTracker.pageAppear("page_meizu_history", "a2h5u.9327157");
        }
    }
    
    public static void resumeCollectPage() {
        SDKLogger.d("UTPageStatics", "resumeCollectPage");
        if(manuPv){
	    UTTracker.pageAppear("page_meizu_collect", "a2h5u.10495911");
        }
    }
    
    public static void resumeLocalVideoPage() {
        SDKLogger.d("UTPageStatics", "resumeLocalVideoPage");
        if(manuPv){
	    UTTracker.pageAppear("page_meizu_local_video", "a2h5u.9326828");
        }
    }

    public static void resumeSubscribePage() {
        SDKLogger.d("UTPageStatics", "resumeSubscribePage");
        if(manuPv){
	    UTTracker.pageAppear("page_meizu_subscription", "a2h5u.9326659");
        }
    }
    
    /**
     * The three arguments build the code string, so the detail page is reported under a different
     * code for each item and group.
     */
    public static void resumeChannelDetailPage(String channelNum, String itemName, String groupName) {
        SDKLogger.d("UTPageStatics", "resumeChannelDetailPage");
        Map<String, String> params = new HashMap<String, String>();
        params.put("channelId", channelNum);
        // Plain string concatenation: itemName "movie" and groupName "hot" give
        // "a2h5u.9325105_movie_hot". A null argument becomes the text "null" in the code rather
        // than throwing.
        String itemSpm = "a2h5u.9325105_" + itemName + "_" + groupName;
        if(manuPv){
	    UTTracker.pageAppear("page_meizu_channel_detail", itemSpm);
        }
    }

    public static void resumeSearchPage() {
        SDKLogger.d("UTPageStatics", "resumeSearchPage");
        if(manuPv){
	    UTTracker.pageAppear("page_meizu_search", "a2h5u.9324121");
        }
    }

    public static void resumeMyPage() {
        SDKLogger.d("UTPageStatics", "resumeMyPage");
        if(manuPv){
            UTTracker.pageAppear("page_meizu_mypage", "a2h5u.9324989");
        }
    }
    
    public static void resumeChannelPage() {
        SDKLogger.d("UTPageStatics", "resumeChannelPage");
        if(manuPv){
	    UTTracker.pageAppear("page_meizu_channel", "a2h5u.9324947");
        }
    }
    
    public static void resumeDiscoveryPage() {
        SDKLogger.d("UTPageStatics", "resumeDiscoveryPage");
        if(manuPv){
	    UTTracker.pageAppear("page_meizu_discovery", "a2h5u.9324798");
        }
    }
    
    /**
     * This is the last resume method for the main tabs; the pause methods below mirror them in the
     * same order.
     */
    public static void resumeChosenPage() {
        SDKLogger.d("UTPageStatics", "resumeChosenPage");
        if(manuPv){
	    UTTracker.pageAppear("page_meizu_chosen", "a2h5u.9324748");
        }
    }
    
    
    /**
     * Sends the same name and code as resumeSettingPage, so the tracker can close the view that
     * resume opened.
     */
    public static void pauseSettingPage() {
        SDKLogger.d("UTPageStatics", "pauseSettingPage isManuPV == "+manuPv);
        if(manuPv){
            UTTracker.pageDisappear("page_meizu_setting", "a2h5u.9327228");
        }
    }
    
    public static void pauseHistoryPage() {
        SDKLogger.d("UTPageStatics", "pauseHistoryPage");
        if(manuPv){
	    UTTracker.pageDisappear("page_meizu_history", "a2h5u.9327157");
        }
    }
    
    public static void pauseCollectPage() {
        SDKLogger.d("UTPageStatics", "pauseCollectPage");
        if(manuPv){
	    UTTracker.pageDisappear("page_meizu_collect", "a2h5u.10495911");
        }
    }
    
    public static void pauseLocalVideoPage() {
        SDKLogger.d("UTPageStatics", "pauseLocalVideoPage");
        if(manuPv){
	    UTTracker.pageDisappear("page_meizu_local_video", "a2h5u.9326828");
        }
    }
    
    public static void pauseSubscribePage() {
        SDKLogger.d("UTPageStatics", "pauseSubscribePage");
        if(manuPv){
	    UTTracker.pageDisappear("page_meizu_subscription", "a2h5u.9326659");
        }
    }
    
    /**
     * Rebuilds the code string in the same way as resumeChannelDetailPage. Callers must pass the
     * same three values as on resume, or the disappear event carries a different code than the
     * matching appear.
     */
    public static void pauseChannelDetailPage(String channelNum, String itemName, String groupName) {
        SDKLogger.d("UTPageStatics", "pauseChannelDetailPage");
        Map<String, String> params = new HashMap<String, String>();
        params.put("channelId", channelNum);
        // The concatenation must stay identical to the one in resumeChannelDetailPage for the two
        // events to match.
        String itemSpm = "a2h5u.9325105_" + itemName + "_" + groupName;
        if(manuPv){
	    UTTracker.pageDisappear("page_meizu_channel_detail", itemSpm);
        }
    }

    public static void pauseSearchPage() {
        SDKLogger.d("UTPageStatics", "pauseSearchPage");
        if(manuPv){
	    UTTracker.pageDisappear("page_meizu_search", "a2h5u.9324121");
        }
    }
    
    public static void pauseMyPage() {
        SDKLogger.d("UTPageStatics", "pauseMyPage");
        if(manuPv){
            UTTracker.pageDisappear("page_meizu_mypage", "a2h5u.9324989");
        }
    }
    
    public static void pauseChannelPage() {
        SDKLogger.d("UTPageStatics", "pauseChannelPage");
        if(manuPv){
	    UTTracker.pageDisappear("page_meizu_channel", "a2h5u.9324947");
        }
    }
    
    public static void pauseDiscoveryPage() {
        SDKLogger.d("UTPageStatics", "pauseDiscoveryPage");
        if(manuPv){
	    UTTracker.pageDisappear("page_meizu_discovery", "a2h5u.9324798");
        }
    }
    
    /**
     * The pause counterpart of resumeChosenPage, with the same name and code.
     */
    public static void pauseChosenPage() {
        SDKLogger.d("UTPageStatics", "pauseChosenPage");
        if(manuPv){
	    UTTracker.pageDisappear("page_meizu_chosen", "a2h5u.9324748");
        }
    }
    
    
    /**
     * The membership screens follow, again as resume and pause pairs with shared name and code.
     */
    public static void resumeMemberBuyPage() {
        SDKLogger.d("UTPageStatics", "resumeMemberBuyPage");
        if(manuPv){
	    UTTracker.pageAppear("page_meizu_membership_buy", "a2h5u.9326565");
        }
    }
    
    /**
     * The code sent is fixed: videoId does not reach the tracker call, so every video detail view
     * is reported under one code.
     */
    public static void resumePlayDetailPage(String videoId) {
        SDKLogger.d("UTPageStatics", "resumePlayDetailPage");
        Map<String, String> params = new HashMap<String, String>();
        params.put("videoId", videoId);
        if(manuPv){
	    UTTracker.pageAppear("page_meizu_playdetail", "a2h5u.9325042");
        }
    }
    
    public static void resumeMembershipPage() {
        SDKLogger.d("UTPageStatics", "resumeMembershipPage");
        if(manuPv){
	    UTTracker.pageAppear("page_meizu_membership", "a2h5u.9324869");
        }
    }
    
    
    
    /**
     * Mirrors resumeMemberBuyPage with the same page name and code.
     */
    public static void pauseMemberBuyPage() {
        SDKLogger.d("UTPageStatics", "pauseMemberBuyPage");
        if(manuPv){
	    UTTracker.pageDisappear("page_meizu_membership_buy", "a2h5u.9326565");
        }
    }
    
    /**
     * As on resume, videoId does not change the event; only the fixed name and code are sent.
     */
    public static void pausePlayDetailPage(String videoId) {
        SDKLogger.d("UTPageStatics", "pausePlayDetailPage");
        Map<String, String> params = new HashMap<String, String>();
        params.put("videoId", videoId);
        if(manuPv){
	    UTTracker.pageDisappear("page_meizu_playdetail", "a2h5u.9325042");
        }
    }
    
    /**
     * Closes the membership screen opened by resumeMembershipPage, with the same name and code.
     */
    public static void pauseMembershipPage() {
        SDKLogger.d("UTPageStatics", "pauseMembershipPage");
        if(manuPv){
	    UTTracker.pageDisappear("page_meizu_membership", "a2h5u.9324869");
        }
    }
    
    
    
}
