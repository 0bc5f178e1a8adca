/*
 * Assembles request URLs for the Letv mobile endpoints from the templates in LSRequestUrl and the
 * codes in LSConst; every builder is static and keeps no state. Static endpoints are built as
 * "/key/value" path segments closed by pcodeAndVersion and httpEnder. The dynamic.php endpoints
 * are query strings whose %s and %d slots are passed in order to CommonUtil.formatString, and they
 * end with pcodeAndVersionStr. Search terms are first turned into a single "name=value" pair by
 * URLEncodedUtils with UTF-8, so the template's bare %s receives the whole pair, while ids and
 * codes go into URLs without encoding.
 */
package com.meizu.media.video.base.online.data.letv;

import android.util.Log;

import com.meizu.media.utilslibrary.StringUtils2;
import com.meizu.media.video.base.util.CommonUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

@SuppressWarnings("UnusedDeclaration")
public class LSProperties {

	/**
	 * 频道接口url
	 */
	public static String getLSChannelUrl() {
		// The channel template has no placeholders; its pcode, version and suffix are already
		// appended, so the constant is returned as it is.
		String url = LSRequestUrl.channelUrl;
		return url;
	}

	/**
	 * 推荐接口url
	 */
	public static String getLSRecommendUrl() {
		String url = LSRequestUrl.recommendUrl;
		return url;
	}

	/**
	 * 跳转接口url
	 */
	public static String getLSOutJumpUrl(String type, String pid, String back, String vid, String br) {
		String url = null;
		// Type "0" (typeVideo) puts vid in the id slot, and any other type puts pid there. The
		// template's slots run id, type, br, back, which matches the argument order passed here.
		if(StringUtils2.contentEquals(type, LSConst.typeVideo)){
			//单片
			url = CommonUtil.formatString(LSRequestUrl.outJumpUrl, vid, type, br, back);
		}else{
			//专辑
			url = CommonUtil.formatString(LSRequestUrl.outJumpUrl, pid, type, br, back);
			// Example: type "1", pid "100", vid "7" gives
			// "...play.php?id=100&type=1&br=<br>&back=<back>&vid=7". With an empty vid, the &vid
			// part is left off.
			if(!StringUtils2.isEmpty(vid)){
				//如果是专辑，且vid不为空，则拼接vid
				url = url+"&vid="+vid;
			}
		}
        Log.d("LSRequestManager", "getLSOutJumpUrl " +
                "baseOutJumpUrl="+url);
		return url;
	}

	/**
	 * 搜索接口url
	 */
	public static String getLSSearchUrl(String keyword, String category, String orderBy, int pageNumber, int pageSize) {
        BasicNameValuePair keywordPair = new BasicNameValuePair("keyword", keyword);
        List<BasicNameValuePair> keywordParams = new ArrayList<BasicNameValuePair>();
        keywordParams.add(keywordPair);
        // The encoded pair fills the first %s, so keyword "a b" becomes "keyword=a+b". category
        // and orderBy fill c and o, while pageNumber goes to start and pageSize to num, both
        // through %d.
        String url = CommonUtil.formatString(LSRequestUrl.searchUrl, URLEncodedUtils.format(keywordParams, HTTP.UTF_8), category, orderBy, pageNumber, pageSize);
		return url;
	}

	/**
	 * 搜索联想接口url
	 */
	public static String getLSSearchAssociationUrl(String keyword, int pageSzie) {
        BasicNameValuePair keywordPair = new BasicNameValuePair("keyword", keyword);
        List<BasicNameValuePair> keywordParams = new ArrayList<BasicNameValuePair>();
        keywordParams.add(keywordPair);
		// Uses the same keyword encoding as the search builder; pageSzie fills the num slot.
		String url = CommonUtil.formatString(LSRequestUrl.searchAssociationUrl, URLEncodedUtils.format(keywordParams, HTTP.UTF_8), pageSzie);
		return url;
	}
	
	/**
	 * 频道节目详情专辑接口url
	 */
	public static String getLSChannelProgramDetailAlbumUrl(String pid) {
		// pid is substituted as it is, without URL encoding.
		String url = CommonUtil.formatString(LSRequestUrl.channelProgramDetailAlbumUrl, pid);
		return url;
	}
	
	/**
	 * 频道节目详情单片接口url
	 */
	public static String getLSChannelProgramDetailVideoUrl(String vid) {
		String url = CommonUtil.formatString(LSRequestUrl.channelProgramDetailVideoUrl, vid);
		return url;
	}
	
	/**
	 * 频道节目详情专辑剧集接口url
	 */
	public static String getLSChannelProgramDetailAlbumVideoLisUrl(String pId, String lastVId, int b, int s, String o, String m) {
		// Path segments are added in a fixed order: id and vid only when non-empty, b and s
		// always, then o and m when non-empty. Example: pId "12", lastVId empty, b 1, s 20, o and
		// m empty gives ".../videolist/act/detail/id/12/b/1/s/20", followed by pcodeAndVersion and
		// ".mindex.html".
		String url = LSRequestUrl.channelProgramDetailAlbumVideoListUrl;
		if(!StringUtils2.isEmpty(pId)){
			url += "/id/"+pId;
		}
		if(!StringUtils2.isEmpty(lastVId)){
			url += "/vid/"+lastVId;
		}
		url += "/b/" + b;
		url += "/s/" + s;
		if(!StringUtils2.isEmpty(o)){
			url += "/o/" + o;
		}
		if(!StringUtils2.isEmpty(m)){
			url += "/m/" + m;
		}
		// The suffix must come after all optional segments, because the base template carries
		// none.
		url += LSRequestUrl.pcodeAndVersion + LSRequestUrl.httpEnder;
		return url;
	}
	
	/**
	 * 频道节目详情推荐接口url
	 */
	public static String getLSChannelProgramDetailRecommendUrl(boolean isVrsSource, String deviceId, String cId, String pid, String vid) {

		String url = LSRequestUrl.channelProgramDetailRecommendUrl;
		if(!StringUtils2.isEmpty(deviceId)){
			url += "/devid/"+deviceId;
		}
		if(!StringUtils2.isEmpty(cId)){
			url += "/cid/"+cId;
		}
		if(!StringUtils2.isEmpty(pid)){
			url += "/pid/"+pid;
		}
		// vid is appended only for VRS sources; for other sources it is dropped even when present.
		if(isVrsSource && !StringUtils2.isEmpty(vid)){
			url += "/vid/"+vid;
		}
		url += LSRequestUrl.pcodeAndVersion + LSRequestUrl.httpEnder;
		return url;
	}
	
	/**
	 * 频道节目详情url
	 */
	public static String getLSChannelProgramDetailUrl(String channelStyle, String markid) {		
		String url = null;
		// Only style "3" (styleMonolithic) selects the VRS video template, and every other style
		// uses the VRS album template; markid fills the id slot of either.
		if(StringUtils2.contentEquals(channelStyle, LSConst.styleMonolithic)){
			url = CommonUtil.formatString(LSRequestUrl.channelProgramDetailVRSVideoUrl, markid);
		} else {
			url = CommonUtil.formatString(LSRequestUrl.channelProgramDetailVRSAlbumUrl, markid);
		}
		return url;
	}

    /**
     * 乐视视频筛选url
     */
    public static String getLSFilterUrl() {
        // The filter base has no suffix of its own, so it is completed here.
        String url = LSRequestUrl.filterUrl
                + LSRequestUrl.pcodeAndVersion + LSRequestUrl.httpEnder;
        return url;
    }

	/**
	 * 频道分类列表接口url
	 */
	public static String getLSChannelDetailListUrl(boolean isVideoType, String cg, Map<String, String> filterMap, String orderBy, int pageNumber, int pageSize) {
		String url;
		if(isVideoType){
			//单行视频
			url = LSRequestUrl.channelDetailVideoListUrl;
		} else {
			//乐视多剧集
			url = LSRequestUrl.channelDetailAlbumListUrl;
		}
		// cg is appended without the emptiness check that the later optional segments get.
		url += "/cg/"+cg;
		// Each filter entry becomes "/key/value", and entries with an empty key or value are
		// skipped. Segment order follows the map's iteration order, so a LinkedHashMap keeps the
		// caller's order.
		if(filterMap != null){
			Set<Entry<String, String>> set = filterMap.entrySet();
			Iterator<Entry<String, String>> it = set.iterator();
			while(it.hasNext()){
				Entry<String, String> entry = it.next();
				if(entry != null){
					String key = entry.getKey();
					String value = entry.getValue();
					if(!(StringUtils2.isEmpty(key) || StringUtils2.isEmpty(entry.getValue()))){
						url+="/"+key+"/"+value;
					}
				}
			}
		}
		// This fixed segment, "/ph/420003,420004/pt/-141003", is built from the phone constants in
		// LSConst and sits between the filters and the paging segments.
		url += LSRequestUrl.platformAndPay;
		if(!StringUtils2.isEmpty(orderBy)){
			url += "/or/"+orderBy;
		}
		// Example: isVideoType false, cg "1", filter {"area": "50"}, orderBy empty, page 1, size
		// 30 gives
		// ".../listalbum/act/index/src/1/cg/1/area/50/ph/420003,420004/pt/-141003/pn/1/ps/30",
		// plus pcode, version and ".mindex.html".
		url += "/pn/"+pageNumber;
		url += "/ps/"+pageSize;
		url += LSRequestUrl.pcodeAndVersion + LSRequestUrl.httpEnder;
		return url;
	}

	/**
	 * 搜索小框接口url
	 */
	public static String getLSSearchInitUrl() {
		String url = LSRequestUrl.searchInitUrl;
		return url;
	}

	/**
	 * 搜索小窗口分类信息url
	 */
	public static String getLSSearchSrclistUrl(String aLSSearchSrclistSrc, String aLSSearchSrclistDt, String aLSSearchSrclistId) {
		// The three values fill the src, dt and id slots raw, without encoding.
		String url = CommonUtil.formatString(LSRequestUrl.searchSrclistUrl, aLSSearchSrclistSrc, aLSSearchSrclistDt, aLSSearchSrclistId);
		return url;
	}

	/**
	 * 搜索接口url
	 */
	public static String getLSSearchMixUrl(String aLSSearchMixSrc, String aLSSearchMixCg, String aLSSearchMixWd) {
        BasicNameValuePair keywordPair = new BasicNameValuePair("wd", aLSSearchMixWd);
        List<BasicNameValuePair> keywordParams = new ArrayList<BasicNameValuePair>();
        keywordParams.add(keywordPair);
        // Only the keyword is encoded, as a "wd" pair. The three %d slots get fixed values: anum
        // 8, pn 0 and ps 30.
        String url = CommonUtil.formatString(LSRequestUrl.searchMixUrl, aLSSearchMixSrc, aLSSearchMixCg, URLEncodedUtils.format(keywordParams, HTTP.UTF_8), 8, 0, 30);
		return url;
	}

    /**
     * 点播搜索联想接口url
     */
    public static String getLSSearchAssociationNewUrl(String query) {
        BasicNameValuePair queryPair = new BasicNameValuePair("q", query);
        List<BasicNameValuePair> queryParams = new ArrayList<BasicNameValuePair>();
        queryParams.add(queryPair);
        // The query is encoded as a "q" pair that fills the template's single %s.
        String url = CommonUtil.formatString(LSRequestUrl.searchAssociationNewUrl, URLEncodedUtils.format(queryParams, HTTP.UTF_8));
        return url;
    }

	//乐视基础定义常量
	public interface LSConst{
		//乐视无数据
		String pullRefreshDataErr = "-1";
		
		//乐视接口返回错误
		String resultFail = "0";
		//乐视接口返回正确
		String resultSuccess = "1";
		
		//乐视下发视频类型
		/**单行视频*/
		String typeVideo = "0";
		/**乐视多剧集*/
		String typeLsWeibo = "2";
		/**新浪微博数据*/
		String typeSinaWeibo = "1";
		
		//乐视频道类型
		/**乐视多剧集*/
		String channelTypeAlbum = "1"; 		
		/**单行视频*/
		String channelTypeVideo = "2"; 	
		/**分类推荐*/
		String channelTypeRecommend = "3"; 
		
		//乐视电影风格类型
		/**乐视多剧集有剧集*/
		String styleDrama = "1";
		/**乐视多剧集单剧集*/
		String styleList = "2";
		/**单行视频*/
		String styleMonolithic = "3";
		
		//乐视版权标识
		/**视频播放*/
		String playLive = "1";
		/**只看点播*/
		String playDemand = "0";	
		/**该版权为手机转码版视频(下载到SD卡播放)*/
		String playDownload = "2";	
		
		//乐视是否需要跳转标识
		/**显示播放按钮，点击直接在itv客户端内部播放该视频*/
		String needJumpNo = "1"; 		
		/**关闭该选项意为不能在itv客户端内播放该视频，可以查看版权规则进行具体说明*/
		String needJumpYes = "2"; 
		
		//乐视推荐服务分类类型
		/**base频道跳转*/
		String typeBaseChannel = "1";
		/**直接请求专辑*/
		String typeAlbum = "2";
		/**直接请求节目*/
		String typePlay = "2";
		/**VRS单片*/
		String typeVRSVideo = "3";
		/**VRS专辑*/
		String typeVRSAlbum = "1";
		/**ptv单片*/
		String typePTVVideo = "2";
		/**跳转详情*/
		String typeJumpDetail = "1";
		
		//乐视推荐服务点击行为类型
		/**视屏页面内部(半屏播放器)*/
		String atHalfScreenPlayer = "1";
		/** 进入2级页面*/
		String atDetail = "1";
		/** 进入播放界(无专辑详情页详情)*/
		String atPlay = "2";
		/** 无专辑详情页的Web页面*/
		String atFullScreenNoAlbumVideo = "2";
		/**全屏播放直播流*/
		String atFullScreenPlayLiveStream = "3";
		/**二级页面跳转第三方应用(无版权既跳)*/
		String atOutPage = "3";
		/**专题页面内部(分类或搜索下的跳转)*/
		String atSpecialTopic = "4";
		/**[站外Web]打开站外的Web界面*/
		String atOutWeb = "4";
		/**app内嵌的webview*/
		String atWebView = "5";
		/**[站内Web]打开站内的Web界面 ps：进首页时的广告*/
		String atInWebview = "5";
		/** 推荐书页上点击*/
		String atRecommendPage = "6";
		/** 直播界面*/
		String atLive = "6";
		/**频道入口观看跳转到相应频道界面(频道推荐不使用)*/
		String atChannelEntrance = "7";
		/**频道推荐不使用: 频道推荐跳转到相关频道*/
		String atRecommend = "7";
		/**跳转到电视直播*/
		String atTVLive = "8";
		
		//乐视标识
		/**默认值*/
		String vidDefaultValue = "0";

		//乐视热播界面的右上角角标类型
		/**最新*/
		String stampNew = "new";
		String stampClassic = "classic";
		/**独播*/
		String stampExclusive = "exclusive";
		String stampTitbits = "titbits";
		String stampHot = "hot";
		/**清晰*/
		String stampClear = "clear";
		/**正片结束*/
		String stampEnd = "end";
		/**预告片*/
		String stampPrevue = "prevue";
		/**终极版*/
		String stampFinal = "final";
		/**无*/
		String noPay = "-";
		
		//乐视屏幕分辨率定义
		/**350字节*/
		String br350 = "1";
		/**1000字节*/
		String br1000 = "2";
		/**1300字节*/
		String br1300 = "3";
		
		//乐视VRS视频格式定义
		/**流畅*/
		String mp4M350 = "mp4_350";
		/**高清*/
		String mp4M1000 = "mp4_1000";
		/**超清*/
		String mp4M1300 = "mp4_1300";
		/**蓝光*/
		String mp4M1300Db = "mp4_1300_db";
		/**1080p*/
		String mp4M1080p = "mp4_1080p";
		/**蓝光*/
		String mp4M1080p6mDb = "mp4_1080p6m_db";
		/**电视剧超清*/
		String mp4M720pDb = "mp4_720p_db";
		/**电影超清*/
		String mp4M800Db = "mp4_800_db";
		
		//乐视ios视频格式定义
		/**MP4格式*/
		String videoformatTs = "ios";
		
		//乐视更新控制变量
		/**表示不需要更新*/
		String jumpNo = "0";
		/**表示需要更新*/
		String jumpYes = "1";

		//乐视专辑播放需要的平台号
		String phonePlatForm = "420003";
		/**
		 * The three phone values make up LSRequestUrl.platformAndPay, and changing them changes
		 * every channel list URL.
		 */
		String padPlatForm = "420005Pad";
		String phoneOutJumpPlatform = "420004";
		String padOutJumpPlatform = "420006";
		String phonePay = "141003";
		String padPay = "141005";

		/** 表示是乐视频道*/
		String srcIn = "1";
		/** 表示不是乐视频道*/
		String srcOut = "2";

		//专辑类型与风格
		String albumTypeStampPrevue = "2";
		String albumstyleMovie = "23";
		String albumstyleTV = "24";

		//海外版权
		String allowforeignPlayAndDownload = "0";
		String allowforeignDownload = "1";
		String allowforeignPlay = "2";
		String allowforeignNo = "3";

		//包月点播
		String allowmonthDemand = "0";
		String allowmonthDemandAndMonthly = "1";
		String allowmonthMonthly = "2";

		//是否允许下载
		String allownDownloadYes = "1";
		String allownDownloadNo = "2";
		String downloadNo = "0";
		String downloadYes = "1";

		//跳转返回平台
		String backAndroid = "app_android";
		String backIpad = "app_ipad";
		String backIphone = "app_iphone";

		//直播预约
		String bookliveStatusOpen = "1";
		String bookliveStatusClose = "2";
		String isbookedNo = "0";
		String isbookedYes = "1";

		//ip地区
		String ipMainland = "1";
		String ipOverseas = "2";

		//状态标识
		String isendUnEnd = "0";
		String isendEnd = "1";
		String ishideYes = "0";
		String ishideNo = "1";
		String islinkNo = "0";
		String islinkYes = "1";
		String isplayNo = "0";
		String isplayYes = "1";
		String iszbYes = "1";
		String iszbNo = "2";
		String settopNo = "0";
		String settopYes = "1";

		//接口返回状态
		String statusTimeout = "-1";
		/**
		 * Status codes are strings, so compare them with string equality; "-1" here is the same
		 * value as pullRefreshDataErr.
		 */
		String statusNormal = "1";
		String statusNoData = "2";
		String statusException = "3";
		String statusNoChange = "4";
		String statusInvailedToken = "5";
		String statusDelete = "6";
		String statusNotRealGetData = "8";

		//视频类型
		String videotypePositive = "1";
		String videotypePrevue = "2";
		String videotypeTitbits = "3";
		String videotypeInformation = "4";
		String videotypeOther = "5";

		/** 乐视VRS视频频道名*/
		String[] vrsVideoChannelNameList  = {"娱乐","音乐","风尚","体育","杜比频道","旅游","财经"};
		/** 乐视VRS视频频道cid*/
		String[] vrsVideoChannelCidList  = {"86", "186", "221", "1001", "307", "298"};

		/** MZ点播中乐视节目频道名称列表*/
		String[] mzChannelNameList = {"电影", "电视剧", "娱乐", "体育", "动漫", "资讯", "原创", "其他", "音乐",
				"搞笑", "综艺", "科教", "生活", "汽车", "电视节目", "纪录片", "公开课", "乐视制造", "风尚", "财经频道", "旅游频道"};
		/** MZ点播中乐视节目频道cid列表*/
		String[] mzChannelCidList = {"1","2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17","19", "20", "22", "23"};

		/** 搜索MZ点播资源——乐视专辑行显示形式频道cid列表 */
		String[] mzSearchContentAlbumVarityStyleChannelCidList = {mzChannelCidList[10], mzChannelCidList[2], mzChannelCidList[8]}; // 综艺,娱乐,音乐
		/**
		 * Both lists index into mzChannelCidList when the interface is initialised. This one
		 * resolves to "2", "5", "9" and the variety list above to "11", "3", "9", so reordering
		 * mzChannelCidList changes them.
		 */
		String[] mzSearchContentAlbumTvStyleChannelCidList = {mzChannelCidList[1], mzChannelCidList[4], mzChannelCidList[8]}; // 电视剧,动漫,音乐
	}

	/**
	 * 
	 * 乐视请求url拼装字符串常量
	 * 
	 */
	public interface LSRequestUrl{
		
		/** http请求静态部分ENDER */
		String httpEnder = ".mindex.html";
		
		/** http请求静态部分HEADER */
		String httpStaticHeader = "http://static.app.m.letv.com/android";
		
		/** http请求动态部分HEADER */
		String httpDynamicHeader = "http://dynamic.app.m.letv.com/android/dynamic.php";
		
		//后台接口版本号
		String version = "5.2";
		/**
		 * pcode and version appear in URLs in two shapes: as query parameters in
		 * pcodeAndVersionStr for the dynamic.php endpoints, and as path segments in
		 * pcodeAndVersion for the static ones.
		 */
		String pcode = "0101200990063";
		//给动态接口用的固定格式字符串
		String pcodeAndVersionStr = "pcode="+pcode+"&version="+version + "&android.os.Build.MODEL=MEIZU";
		//给静态接口用的固定格式字符串
		String pcodeAndVersion = "/pcode/"+pcode+"/version/"+version;

		//给静态接口用
		String platformAndPay = "/ph/"+ LSConst.phonePlatForm +","+ LSConst.phoneOutJumpPlatform +"/pt/-"+ LSConst.phonePay;
		
		//频道接口url
		String channelUrl = httpStaticHeader + "/mod/mob/ctl/channelinfo/act/index"
				+ pcodeAndVersion + httpEnder;
		
		//推荐接口url
		String recommendUrl = httpStaticHeader + "/mod/mob/ctl/home51/act/index/markid/0"
				+ pcodeAndVersion + httpEnder;
		
		//跳转接口url
		String outJumpUrl = "http://m.letv.com/play.php?id=%s&type=%s&br=%s&back=%s";

		//新乐视点播搜索联想接口url
		String searchAssociationNewUrl = "http://dynamic.search.app.m.letv.com/android/dynamic.php" + "?luamod=main&mod=mob&ctl=suggest&act=list&p=mobile&t=all&%s&" + pcodeAndVersionStr;

		//乐视搜索接口url
		String searchHead = httpDynamicHeader + "?mod=minfo";
		/**
		 * The slots, in order, are the encoded keyword pair, c, o, start (%d) and num (%d); the
		 * trailing "&" joins pcodeAndVersionStr.
		 */
		String searchUrl = searchHead + "&ctl=search&act=index&%s&c=%s&o=%s&start=%d&num=%d&" + pcodeAndVersionStr;
		/**
		 * The bare %s takes the encoded keyword pair, and num takes an int.
		 */
		String searchAssociationUrl = searchHead + "&ctl=suggest&act=index&%s&num=%d&" + pcodeAndVersionStr;
		String searchInitUrl = httpStaticHeader + "/mod/mob/ctl/searchinit/act/index/markid/0" + pcodeAndVersion + httpEnder;

		
		/**
		 * There are three %s slots, for src, dt and id.
		 */
		String searchSrclistUrl = "http://dynamic.interface.m.letv.com/android/dynamic.php?mod=mob&ctl=searchsrc&act=srclist&src=%s&dt=%s&id=%s&"
				+ pcodeAndVersionStr;
		
		/**
		 * The bare %s takes the encoded wd pair. Platform and pay ids are written into the query
		 * directly rather than taken from platformAndPay.
		 */
		String searchMixUrl = "http://dynamic.app.m.letv.com/android/dynamic.php?mod=mob&ctl=searchmix&act=index&src=%s&cg=%s&%s&anum=%d&ph=420003,420004&pt=-141003&ver=custom" +
				"&pn=%d&ps=%d&" + pcodeAndVersionStr;

		//channel detail
		String channelDetailListHead = httpStaticHeader + "/mod/mob/ctl";
		/**
		 * The album list fixes src/1 in its base and the video list does not;
		 * getLSChannelDetailListUrl appends everything after these bases.
		 */
		String channelDetailAlbumListUrl = channelDetailListHead + "/listalbum/act/index/src/1";
		String channelDetailVideoListUrl = channelDetailListHead + "/listvideo/act/index";
		
		
		String channelProgramDetailHead = httpStaticHeader + "/mod";
		/**
		 * This base and the recommend base carry no suffix, because their builders append optional
		 * segments first.
		 */
		String channelProgramDetailAlbumVideoListUrl = channelProgramDetailHead+ "/mob/ctl/videolist/act/detail";
		String channelProgramDetailAlbumUrl = channelProgramDetailHead + "/mob/ctl/album/act/detail/id/%s" + pcodeAndVersion + httpEnder;
		String channelProgramDetailVideoUrl = channelProgramDetailHead + "/mob/ctl/video/act/detail/id/%s" + pcodeAndVersion + httpEnder;
		String channelProgramDetailRecommendUrl = channelProgramDetailHead+ "/minfo/ctl/recommend/act/video";
		
		
		String channelProgramDetailVRSHead = httpStaticHeader + "/mod";
		/**
		 * The video and album VRS detail templates differ only in the ctl segment, videoinfo
		 * versus video, and both expect markid in their %s slot.
		 */
		String channelProgramDetailVRSVideoUrl = channelProgramDetailVRSHead+ "/minfo/ctl/videoinfo/act/detail/id/%s" + pcodeAndVersion + httpEnder;
		String channelProgramDetailVRSAlbumUrl = channelProgramDetailVRSHead+ "/minfo/ctl/video/act/detail/id/%s" + pcodeAndVersion + httpEnder;

        String filterUrl = httpStaticHeader + "/mod/mob/ctl/filter/act/index";

	}
}
