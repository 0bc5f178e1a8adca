/*
 * Converts a parsed UPS playback response (VideoInfo) into the player's VideoUrlInfo model.
 * convert is the entry point: it stores the raw response, then calls one parser per response
 * section in a fixed order, each writing into the same VideoUrlInfo. Any exception thrown along
 * that chain is caught there and turned into a false result. Several parsers also write
 * process-wide state: the security key through PlayerCommonUtil, the user id through Profile. Ad
 * JSON is parsed, stripped of empty entries, and dropped entirely when an entry with AT "76" is
 * present.
 */
package com.youku.player.service;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.draralor.utils.LOG_MODULE;
import com.draralor.utils.Logger;
import com.draralor.utils.Profile;
import com.draralor.utils.SDKLogger;
import com.youku.player.analytics.AdUTAnalytics;
import com.youku.player.analytics.AdvHelper;
import com.youku.player.analytics.PlayerCommonUtil;
import com.youku.player.goplay.AdvInfo;
import com.youku.player.goplay.Language;
import com.youku.player.goplay.VideoAdvInfo;
import com.youku.player.goplay.PlayConfig;
import com.youku.player.module.PayInfo;
import com.youku.player.module.StreamLogos;
import com.youku.player.module.VideoUrlInfo;
import com.youku.upsplayer.module.AppBuyInfo;
import com.youku.upsplayer.module.Attachment;
import com.youku.upsplayer.module.AudioLang;
import com.youku.upsplayer.module.Controller;
import com.youku.upsplayer.module.Dvd;
import com.youku.upsplayer.module.Fee;
import com.youku.upsplayer.module.Pay;
import com.youku.upsplayer.module.Playlog;
import com.youku.upsplayer.module.Point;
import com.youku.upsplayer.module.Security;
import com.youku.upsplayer.module.Show;
import com.youku.upsplayer.module.Stream;
import com.youku.upsplayer.module.Token;
import com.youku.upsplayer.module.Trial;
import com.youku.upsplayer.module.Uploader;
import com.youku.upsplayer.module.User;
import com.youku.upsplayer.module.Video;
import com.youku.upsplayer.module.VideoInfo;
import com.youku.upsplayer.module.Videos;
import com.youku.upsplayer.module.VipPayInfo;
import com.youku.upsplayer.module.ZPdPayInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UpsConvert {
	protected static final String TAG = UpsConvert.class.getSimpleName();
	
	/**
	 * Returns true only when both inputs are non-null and every parser finishes without throwing.
	 * A throw partway through leaves videoUrlInfo holding whatever the earlier parsers already
	 * wrote, because nothing is rolled back.
	 */
	public static boolean convert(VideoInfo vinfo,VideoUrlInfo videoUrlInfo,String language) {
		boolean ret = false;
		if(vinfo != null && videoUrlInfo != null){
			try{
				videoUrlInfo.setVideoInfo(vinfo);
				parseVideo(videoUrlInfo, vinfo.getVideo());
				parseVideos(videoUrlInfo, vinfo.getVideos());
				parseShow(videoUrlInfo, vinfo.getShow());
				parseUser(videoUrlInfo, vinfo.getUser());
				parseDvd(videoUrlInfo, vinfo.getDvd());
				parseStreams(videoUrlInfo, vinfo.getStream(),language);
				// Writes into storage tied to the application context rather than into
				// videoUrlInfo, so its effect outlives this conversion.
				applySecurityKey(vinfo.getSecurity());
				parseToken(videoUrlInfo, vinfo.getToken());
				// Show and user are passed again because the pay data merges fields from several
				// response sections; this call also records the user id in Profile.
				parsePayInfo(videoUrlInfo, vinfo.getPay(), vinfo.getFee(), vinfo.getShow(), vinfo.getUser(), vinfo.getTrial());
				parseVipPayInfo(videoUrlInfo, vinfo.getVip_pay_info());
				parseZpdPayInfo(videoUrlInfo, vinfo.getZpd_pay_info(), vinfo.getFee(), vinfo.getShow(), vinfo.getUser(), vinfo.getTrial());
				parseUploader(videoUrlInfo, vinfo.getUploader());
				parseAppBuyInfo(videoUrlInfo, vinfo.getApp_buy_info());
				parseController(videoUrlInfo, vinfo.getController());
				parseAdvInfo(videoUrlInfo, vinfo.getAd());
				parsePlaylog(videoUrlInfo, vinfo.getPlaylog());
				ret = true;
			}catch(Exception e){	
				Logger.e(TAG, "convert error "+e.toString());
				e.printStackTrace();
				ret = false;
			}
		}else{
			// With a null input nothing is written and false is returned.
			SDKLogger.e(LOG_MODULE.PLAY_FLOW, "convert--> ups VideoInfo 数据获取失败");
		}
		return ret;
	}
	
	/**
	 * Filters streams by audio language, then maps each surviving stream to a priority through
	 * StreamTypeRegistry; streams whose type has no registry entry are skipped. An early return on
	 * null or empty input leaves the previous streamLogos untouched.
	 */
	public static void parseStreams(VideoUrlInfo videoUrlInfo,Stream[] streams,String language) {
		if (streams == null || streams.length == 0 || videoUrlInfo == null) return;
		StreamLogos streamLogos = new StreamLogos();
		
		boolean isContainLang = videoUrlInfo.isContainLanguageCode(language);
		String vidLanguage = videoUrlInfo.getCurrentVidLangCode();
		if(vidLanguage != null)Logger.d(TAG, "parseSeg language="+vidLanguage);
		// When the requested language is not configured but the video carries its own language
		// code, that code becomes the video language and drives the filter below.
		if(!isContainLang && !TextUtils.isEmpty(vidLanguage)){//多语言配置中没有，但有netstr里面有。
			videoUrlInfo.setVideoLanguage(vidLanguage);
		}
		for (Stream s : streams) {
	
			if (s == null || s.segs == null) continue;
			if(isContainLang){//有本地语言配置，采用客户端语言。
				// A stream is kept when either language is null or the two match, e.g. language
				// "en" with audio_lang "ja" is skipped, while audio_lang null is kept.
				if(!(language == null || s.audio_lang == null || language.equals(s.audio_lang)))continue;
			} else {//没有本地语言配置，用netstr字段里的语言。
				// Same rule against the video's own language code, except that streams tagged
				// "default" are also kept.
				if(!(vidLanguage==null || //予防中间出现的null
						s.audio_lang==null ||
						vidLanguage.equals(s.audio_lang)||
						s.audio_lang.equals("default")))continue;
			}

			StreamTypeRegistry.StreamType streamType = null;
			// Audio-only streams are looked up by media_type "audio" instead of by stream_type.
			if (s.media_type != null && s.media_type.equals("audio")) {
				streamType = StreamTypeRegistry.get(s.media_type);
			} else {
				streamType = StreamTypeRegistry.get(s.stream_type);
			}

			if (streamType != null) {
				videoUrlInfo.addStream(s, streamType.priority);
				// Only priorities 5, 1, 7, 8 and 4 record a logo flag and m3u8 URL; any other
				// registered priority is added but sets neither. A later stream with the same
				// priority overwrites the earlier URL and flag.
				if (5 == streamType.priority) {
					// Logo flag is 0 when logo is null or "none", otherwise 1.
					streamLogos.setFlvhd(!(s.logo == null || s.logo.equals("none")) ? 1 : 0);					
					videoUrlInfo.setM3u8SD(s.m3u8_url);
				} else if (1 == streamType.priority) {
					streamLogos.setMp4(!(s.logo == null || s.logo.equals("none")) ? 1 : 0);
					videoUrlInfo.setM3u8HD(s.m3u8_url);
				} else if (7 == streamType.priority) {
					streamLogos.setHd2(!(s.logo == null || s.logo.equals("none")) ? 1 : 0);
					videoUrlInfo.setM3u8HD2(s.m3u8_url);
				} else if (8 == streamType.priority) {
					streamLogos.setHd3(!(s.logo == null || s.logo.equals("none")) ? 1 : 0);
					videoUrlInfo.setM3u8HD3(s.m3u8_url);
				}  else if (4 == streamType.priority) {
					streamLogos.setTrigphd(!(s.logo == null || s.logo.equals("none")) ? 1 : 0);
					videoUrlInfo.setM3u83GPHD(s.m3u8_url);
				}  
			}
		}
		// Replaced even when no stream passed the filter, so stale logo flags from an earlier
		// conversion do not survive.
		videoUrlInfo.streamLogos = streamLogos;
	}
	
	private static void applySecurityKey(Security security) {
		// With no security section or an empty key_index, the previously stored key stays in
		// place.
		if (security != null && !TextUtils.isEmpty(security.key_index)) {
			PlayerCommonUtil.setSecurityKey(Profile.mContext, security.key_index);
		}
	}
	
	/**
	 * Keeps the first subtitle per language, then orders them chs, cht, en; subtitles in other
	 * languages are dropped. If only other languages exist, an empty list is still stored. With a
	 * null or empty array, the existing attachments are left unchanged.
	 */
	private static void parseAttachments(VideoUrlInfo videoUrlInfo,Attachment[] attachments) {
		if (attachments != null && attachments.length > 0) {
			// 筛选同语言的字幕文件
			Map<String, Attachment> maps = new HashMap<String, Attachment>();
			for (int index = 0; index < attachments.length; index++) {
				Attachment attachment = attachments[index];
				if (null != attachment) {
					String type = attachment.type;
					if ("subtitle".equals(type)) {
						String lang = attachment.lang;
						String url = attachment.url;
						// Duplicate languages keep the first entry, e.g. two "en" subtitles A then
						// B store only A. A copy is stored rather than the response object.
						if (!maps.containsKey(lang)) {
							Attachment item = new Attachment();
							item.lang = lang;
							item.url = url;
							item.type = type;
							maps.put(lang, item);
						}
					}
				}
			}

			// sort
			List<Attachment> sorts = new ArrayList<Attachment>();

			// 有序添加到list
			if (maps.size() > 0) {
				if (maps.containsKey("chs")) {
					sorts.add(maps.get("chs"));
				}
				if (maps.containsKey("cht")) {
					sorts.add(maps.get("cht"));
				}
				if (maps.containsKey("en")) {
					sorts.add(maps.get("en"));
				}

				// 输出log
				for (Iterator<Attachment> iter = sorts.iterator(); iter
						.hasNext();) {
					Attachment attachment = iter.next();
					SDKLogger.d(TAG,
							"lang = " + attachment.lang + ", "
									+ attachment.url + ", type = "
									+ attachment.type);
				}
				// 保存字幕
				videoUrlInfo.setAttachments(sorts);
			}
		} else {
			Logger.e(TAG, "parseResponse : dataArray == null");
 		}
	}
	/**
	 * Without points, the early return leaves the head/tail flags and the old point list as they
	 * were. Otherwise both flags are reset and the list is rebuilt.
	 */
	private static void parsePoints(VideoUrlInfo videoUrlInfo,Dvd dvd) {
		if (dvd == null || dvd.point == null || dvd.point.length <= 0) return;

		videoUrlInfo.setHasHead(false);
		videoUrlInfo.setHasTail(false);
		videoUrlInfo.getPoints().clear();
		for (Point p : dvd.point) {
			if (p == null)
				continue;
			com.youku.player.goplay.Point point = new com.youku.player.goplay.Point();
			point.start = Double.valueOf(p.start);
			point.type = p.ctype;
			point.title = p.title;
			point.desc = p.desc;

			// Points with an empty type or the type "standard" or "contentad" are not stored.
			if (TextUtils.isEmpty(point.type) || point.type.equals("standard") || point.type.equals("contentad"))
				continue;
			videoUrlInfo.getPoints().add(point);
		}
		//head/tail
		if(!TextUtils.isEmpty(dvd.head)){
	    	videoUrlInfo.setHasHead(true);
	    	// Reached only when the dvd has at least one point entry. parseIntSafe turns a
	    	// non-numeric head into position 0 while hasHead stays true.
	    	videoUrlInfo.setHeadPosition(parseIntSafe(dvd.head));

	    }
	    if(!TextUtils.isEmpty(dvd.tail)){
	    	videoUrlInfo.setHasTail(true);
	    	videoUrlInfo.setTailPosition(parseIntSafe(dvd.tail));
	    }
	}
	
	/**
	 * An empty or null array leaves the previous language list; otherwise the list is cleared and
	 * rebuilt, skipping null entries.
	 */
	private static void parseLanguages(VideoUrlInfo videoUrlInfo,AudioLang[] audioLangs) {
		if (audioLangs == null || audioLangs.length <= 0) return;
		
		videoUrlInfo.getLanguage().clear();
		for (AudioLang audioLang : audioLangs) {
			if (audioLang == null)
				continue;
			Language language = new Language();
			language.lang = audioLang.lang;
			language.vid = audioLang.vid;
			language.langCode = audioLang.langcode;
			videoUrlInfo.getLanguage().add(language);
		}
	}
	
	public static void parsePayInfo(VideoUrlInfo videoUrlInfo,Pay pay, Fee fee, Show show, User user, Trial trial) {
		// A fresh PayInfo is always stored, even when every argument is null, so pay data from an
		// earlier conversion never carries over.
		PayInfo payInfo = new PayInfo();
		if (pay != null) {
			payInfo.play = pay.can_play;
			payInfo.oriprice = String.valueOf(pay.price);
			payInfo.coprice = String.valueOf(pay.discount_price);
			payInfo.duration = String.valueOf(pay.duration);
		}

		if (fee != null) {
			payInfo.payType = new ArrayList<String>(Arrays.asList(fee.paid_type));
		}

		if (show != null) {
			payInfo.showid = show.encodeid;
			payInfo.showname = show.title;
			payInfo.paid = show.video_pay;
		}

		if (user != null) {
			payInfo.vip = String.valueOf(user.vip);
			Profile.setUpsUserId(user.uid);
		}

		if (trial != null) {
			// Any trial section sets lookTen to 1, but trial details are filled only when
			// look_ten_type is 2.
			videoUrlInfo.setLookTen(1);
			if (trial.look_ten_type == 2) {
				payInfo.trail = new PayInfo.Trial();
				payInfo.trail.type = trial.type;
				payInfo.trail.time = parseIntSafe(trial.time);
				payInfo.trail.episodes = parseIntSafe(trial.episodes);
				payInfo.trail.trialStr = trial.trial_str;
			}
		}
		videoUrlInfo.setPayInfo(payInfo);
	}
	/**
	 * Returns 0 for null, empty or non-integer text, e.g. "12" gives 12 while "1.5" is logged and
	 * gives 0.
	 */
	public static int parseIntSafe(String string) {
		int ret = 0;
		if (!TextUtils.isEmpty(string)) {				
			try {
				ret = Integer.parseInt(string);
			} catch (Exception e) {
				Logger.e(TAG,e.toString());
				e.printStackTrace();
			}
		}				
	   return ret;					
	}
    public static void parseVipPayInfo(VideoUrlInfo videoUrlInfo,VipPayInfo vip_pay_info){
    	
    }
	public static void parseZpdPayInfo(VideoUrlInfo videoUrlInfo,ZPdPayInfo zpd_pay_info, Fee fee, Show show, User user, Trial trial) {
	}
	
	private static void parseAdvInfo(VideoUrlInfo videoUrlInfo,String ad) {
		VideoAdvInfo videoAdvInfo = null;
		// When the ad string is empty or ads are disabled, a null ad info is still reported and
		// stored below, clearing any earlier value.
		if (!TextUtils.isEmpty(ad)&&!PlayConfig.adDisabled) {
			Logger.d("UpsConvert"," ups advInfo: "+ad);
			try {
				// A parse failure is logged and leaves videoAdvInfo null, which the later steps
				// accept.
				videoAdvInfo = JSONObject.parseObject(ad, VideoAdvInfo.class);
			} catch (Exception e) {
				Logger.e("AdParse", e);
			}
			// Runs before processSdkAd, which dereferences every VAL element without a null check.
			if(videoAdvInfo != null) removeNullRs(videoAdvInfo);

			if(processSdkAd(videoAdvInfo))videoAdvInfo = null;
		}
		AdUTAnalytics.sendOpenAdNodes(videoAdvInfo);
		videoUrlInfo.videoAdvInfo = videoAdvInfo;
	}
	/**
	 * Removes entries that are null or that have neither an RS nor a non-zero SDKID. Removal goes
	 * through the iterator so the list can be changed during the walk.
	 */
	private static void removeNullRs(VideoAdvInfo videoAdvInfo) {
		if(videoAdvInfo == null || videoAdvInfo.VAL==null)return;
		Iterator<AdvInfo> iterator = videoAdvInfo.VAL.iterator();
		while(iterator.hasNext()){
			AdvInfo advInfo = iterator.next();
			if(advInfo == null || (TextUtils.isEmpty(advInfo.RS)&&advInfo.SDKID==0)){
				Logger.e("PlayFlow","removeNullRS");
				iterator.remove();
			}
		}
	}
	
	/**
	 * Returns true at the first entry whose AT is "76", which makes the caller discard the whole
	 * ad info; later entries are not examined. That entry is prepared only when its SDKID is 0,
	 * and also reported when VSC is null or empty.
	 */
	private static boolean processSdkAd(VideoAdvInfo info){//对于带广告SDK广告的情况进行选择处理。
		if(info == null || info.VAL==null)return false;
		int len = info.VAL.size();
		for(int i=0;i<len;i++){
			if(info.VAL.get(i).AT!=null && info.VAL.get(i).AT.equals("76")){//有SDK广告，
				if(info.VAL.get(i).SDKID==0){
					AdvHelper.prepareAdItem(info.VAL.get(i));
					if(info.VAL.get(i).VSC==null||info.VAL.get(i).VSC.equalsIgnoreCase("")){//无VSC
						AdvHelper.reportAdItem(info.VAL.get(i));
					}
				}
				return true;
			}
		}
		return false;
	}
	private static void parseController(VideoUrlInfo videoUrlInfo,Controller c) {
		if (c == null) {
			SDKLogger.e(LOG_MODULE.PLAY_FLOW, "parseContol --> controller == null.");
		} else {
			int mode = c.stream_mode;
			// A stream_mode of 0 is stored as 1, e.g. 0 becomes 1 and 2 stays 2.
			videoUrlInfo.setStreamMode(mode == 0 ? 1 : mode);
			
			// The vertical flag is only ever set to true here, never reset to false.
			if (c.is_phone_stream != null && "1".equals(c.is_phone_stream)) {
				videoUrlInfo.setVerticalVideo(true);
			}
		}
	}
	
	private static void parseVideo(VideoUrlInfo videoUrlInfo, Video video) {
		if (video == null || videoUrlInfo == null) {
			SDKLogger.e(LOG_MODULE.PLAY_FLOW, "parseVideo --> video == null.");
		} else {
			// The numeric id is stored in string form. The rtmp, panorama and danmu flags below
			// are only set to true, never cleared.
			videoUrlInfo.setViddecode(String.valueOf(video.id));
			videoUrlInfo.setTitle(video.title);
			videoUrlInfo.setVid(video.encodeid);
			videoUrlInfo.setDurationSecs(video.seconds);
			if (!TextUtils.isEmpty(video.transfer_mode) && video.transfer_mode.equals("rtmp")) {
				videoUrlInfo.setRTMP(true);
			}
			//全景视频判断
			if (videoUrlInfo.findVideoType("panorama")){
				videoUrlInfo.setIsPanoramic(true);
			}
			if (videoUrlInfo.findVideoType("bullet")){
				videoUrlInfo.setSupportDanmu(true);
			}
		}
	}

	private static void parseVideos(VideoUrlInfo videoUrlInfo, Videos videos) {
		if (videos == null || videoUrlInfo == null) {
			SDKLogger.e(LOG_MODULE.PLAY_FLOW, "parseVideos --> videos == null.");
		} else {
			// haveNext is 1 with a next-video section and 0 without one; the next id and title are
			// written only in the first case.
			if (videos.next != null) {
				videoUrlInfo.setHaveNext(1);
				videoUrlInfo.nextVideoId = videos.next.encodevid;
				videoUrlInfo.nextVideoTitle = videos.next.title;
			} else {
				videoUrlInfo.setHaveNext(0);
			}
		}
	}

	private static void parseShow(VideoUrlInfo videoUrlInfo, Show show) {
		if (show == null || videoUrlInfo == null) {
			SDKLogger.e(LOG_MODULE.PLAY_FLOW, "parseShow --> show == null.");
		} else {
			// The same stage value feeds both the episode sequence and the video stage.
			videoUrlInfo.setShow_videoseq(show.stage);
			videoUrlInfo.setVideoStage(show.stage);
			videoUrlInfo.setVideoType(show.video_type);
			videoUrlInfo.isExclusive = show.exclusive;
			// Show kinds and the show id are written only when present, so empty values keep
			// whatever was stored before.
			if(show.showkind != null && show.showkind.length > 0) {
				videoUrlInfo.setShowKind(new ArrayList<String>(Arrays.asList(show.showkind)));
			}
			String showId = show.encodeid;
			if (!TextUtils.isEmpty(showId)) {
				videoUrlInfo.setShowId(showId);
			}
		}
	}

	private static void parseUser(VideoUrlInfo videoUrlInfo, User upsUserInfo) {
		if (upsUserInfo == null || videoUrlInfo == null) {
			SDKLogger.e(LOG_MODULE.PLAY_FLOW, "parseUser --> user == null.");
		} else {
			// Stores the response object itself rather than extracting fields from it.
			videoUrlInfo.upsUserInfo = upsUserInfo;
		}
	}

	private static void parseDvd(VideoUrlInfo videoUrlInfo, Dvd dvd) {
		if (dvd == null || videoUrlInfo == null) {
			SDKLogger.e(LOG_MODULE.PLAY_FLOW, "parseDvd --> dvd == null.");
		} else {
			// Attachments, then points with head/tail, then languages; each of the three returns
			// early on its own missing data.
			parseAttachments(videoUrlInfo,dvd.attachment);
			parsePoints(videoUrlInfo,dvd);
			parseLanguages(videoUrlInfo,dvd.audiolang);
		}
	}
	
	private static void parsePlaylog(VideoUrlInfo videoUrlInfo, Playlog playLog) {
	}
	
	private static void parseToken(VideoUrlInfo videoUrlInfo, Token token) {
	}
	
	private static void parseUploader(VideoUrlInfo videoUrlInfo,Uploader uploader) {
		if (uploader == null || videoUrlInfo == null) {
			SDKLogger.e(LOG_MODULE.PLAY_FLOW, "parseZpdUserInfo --> uploader == null.");
		}
	}
	
	private static void parseAppBuyInfo(VideoUrlInfo videoUrlInfo, AppBuyInfo appBuyInfo) {
		if (appBuyInfo == null || videoUrlInfo == null) {
			SDKLogger.e(LOG_MODULE.PLAY_FLOW, "parseAppBuyInfo --> appBuyInfo == null.");
		}
	}
}
