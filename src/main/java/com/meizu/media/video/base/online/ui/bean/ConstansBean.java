/*
 * Process-wide static store for data loaded at runtime. It holds channel lists and tabs, filter
 * and sort options, episode lists, subscription ids, search results and paging positions, server
 * domain strings, config and CP beans, ad config and VIP state. Any class reads and writes these
 * fields directly, so all callers share one copy per process. initParams resets the store by
 * clearing collections in place and setting single-object fields to null.
 */
package com.meizu.media.video.base.online.ui.bean;

import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConfigAdEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConstansBean {

	public static ArrayList<ChannelBean> channel = new ArrayList<ChannelBean>();

	public static DataStatusBean typeFilterHeadStatus = new DataStatusBean();

	public static Map<String, ArrayList<ChannelTabBean>> tabs = new HashMap<String, ArrayList<ChannelTabBean>>();

	public static ArrayList<FilterTypeItemBean> order = new ArrayList<FilterTypeItemBean>();

	public static Map<String, ArrayList<FilterTypeItemBean>> filter = new HashMap<String, ArrayList<FilterTypeItemBean>>();

        public static ArrayList<FilterTypeSubItemBean> selfChannelFilter = new ArrayList<FilterTypeSubItemBean>();

	public static ArrayList<ChannelProgramDetailVideoItemBean> episodesListEntity = new ArrayList<ChannelProgramDetailVideoItemBean>();

	public static ArrayList<Long> albumSubscribeIds = new ArrayList<Long>();

	/**
	 * Only this list and searchContentBeans use concurrent collection types; the other collections
	 * here are plain ArrayList and HashMap.
	 */
	public static CopyOnWriteArrayList<Long> selfChannelSubscribeIds = new CopyOnWriteArrayList<Long>();

	public static ArrayList<SearchResultTypeBean> searchSrcList = new ArrayList<SearchResultTypeBean>(); //综合筛选

	public static HashMap<String, List<SearchResultTypeBean>> searchChannelType = new HashMap<String, List<SearchResultTypeBean>>();  // 单个频道筛选

	public static ConcurrentHashMap<String, ResultSearchContentBean> searchContentBeans = new ConcurrentHashMap<String, ResultSearchContentBean>();

	public static HashMap<String, Integer> mSearchPlayPages = new HashMap<String, Integer>();//索引为搜索频道的名字

	public static HashMap<String, Integer> mSearchPlayIndexs = new HashMap<String, Integer>(); //索引为搜索频道的名字

	public static ArrayList<String> allVideo = new ArrayList<String>(); //爬视频信息时搜索出来的集数

	public static boolean mIsFisrtOrCachedVideoNotify = true;

	public static String sWeishiToken = "";

	public static ResultRecommendBean mRecommend = null;

	public static ResultBean<SearchHotWordTabBean> mSearchHotWord = null;

	public static CheckNoticeBean sCheckNoticeBean = null;

	public static ConfigBean sConfigBean;

	public static CpBean sCpBean;
	
	/**
	 * The domain strings start as "" but initParams sets them to null, so readers see "" before
	 * the first reset and null after it.
	 */
	public static String squareDomain = "";
	
	public static String userDomain = "";
	
	public static String statDomain = "";
	
	public static String cPConsociationType = "";
	
	public static String sAdConfig = "";
	
	public static List<MZConfigAdEntity> sRemovedAd = new ArrayList<MZConfigAdEntity>();
	
	public static TDVipBean sTDVipBean = new TDVipBean();
	
	public static Map<String, String> sCpVidRsqJsonMap = new HashMap<>(); //　格式为　map(vid,rsqJsonDataString);

	/**
	 * 初始化 清除内存
	 */
	public static void initParams() {
		// initParams resets only the fields it names. selfChannelFilter, mSearchPlayPages,
		// mSearchPlayIndexs, allVideo, sAdConfig, sRemovedAd and mIsFisrtOrCachedVideoNotify keep
		// their values. Collections are cleared rather than replaced, so code that already holds
		// these instances sees them emptied.
		if (channel != null) {
			channel.clear();
		}

		if (typeFilterHeadStatus != null) {
			typeFilterHeadStatus.clear();
		}

		if (tabs != null) {
			tabs.clear();
		}

		if (order != null) {
			order.clear();
		}

		if (filter != null) {
			filter.clear();
		}

		if (episodesListEntity != null) {
			episodesListEntity.clear();
		}

		if (searchChannelType != null) {
			searchChannelType.clear();
		}

		if (searchContentBeans != null) {
			searchContentBeans.clear();
		}

		if (searchSrcList != null) {
			searchSrcList.clear();
		}

		// Like the domain strings below, the token becomes null rather than its initial "".
		sWeishiToken = null;

		mRecommend = null;

		squareDomain = null;
		userDomain = null;
		statDomain = null;
		cPConsociationType = null;

		if (albumSubscribeIds != null) {
			albumSubscribeIds.clear();
		}

		if (selfChannelSubscribeIds != null) {
			selfChannelSubscribeIds.clear();
		}

		if(sTDVipBean != null) {
			sTDVipBean.clear();
		}

                // clear() is called on the old instance before the field is nulled, so code still
                // holding that instance gets whatever reset clear() performs. A null field then
                // marks the config as absent.
                if(sConfigBean != null){
                    sConfigBean.clear();
                    sConfigBean = null;
                }

		mSearchHotWord = null;

		sCheckNoticeBean = null;

		sCpBean = null;

		if(sCpVidRsqJsonMap != null){
			sCpVidRsqJsonMap.clear();
		}
		
	}

}
