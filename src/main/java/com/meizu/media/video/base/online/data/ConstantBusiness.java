/*
 * Converts codes between the encodings of the three source types (LS, MZ, MZ_MIX) and the app's
 * own string codes for item behavior, media type, category, content provider, template, newest
 * type, video style and channel tab. Each nested class holds one family of codes plus static
 * change/get methods that switch on the SourceType. For LS and MZ the methods mostly map to fixed
 * values or a narrow two-way choice, while MZ_MIX maps the enums of MZConstantEnumEntity, or their
 * string and int forms, onto the codes. The varargs methods read only instance[0] and cast it, so
 * callers must put a value of the expected type first. Unmatched input usually yields an empty
 * string or a fallback code rather than an exception.
 */
package com.meizu.media.video.base.online.data;

import com.meizu.media.utilslibrary.StringUtils2;
import com.meizu.media.video.base.online.data.RequestManagerBusiness.SourceType;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity.CPConsociationTypeEnum;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity.CategoryTypeEnum;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity.ChannelTabTypeEnum;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity.ContentEnum;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity.ContentTemplateEnum;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity.CpEnum;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity.NewestEnum;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity.OpenTypeEnum;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity.SignEnum;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity.VideoShowTypeEnum;

public class ConstantBusiness {
	/**
	 * 内容行为<br/>
	 * 1:应用内详情页面 2:应用内浏览器 3:应用内栏目 4:播放 5:下载 6:列表内播放 7:搜索视频信息 8:土豆直播播放 9:活动<br/>
	 *
	 */
	public static class ItemBehaviorContant{
		public static final String sInDetail="1";
		public static final String sJumpBrowser="2";
		public static final String sInColumn="3";
		public static final String sPlay="4";
		public static final String sDownload="5";
		public static final String sPlayInList="6";
		public static final String sSearchVideoInfos="7";
		public static final String sTudouLivePlay="8";
		public static final String sActivity="9";
		
		/**
		 * Maps a source-specific behavior value to one of the codes above. LS and MZ expect a
		 * String code and remap it: "3" becomes "4", "4" or "5" become "2", and any other value
		 * becomes "1". MZ_MIX accepts an OpenTypeEnum, or a String holding either the numeric open
		 * type or the open-type string; any other type or unmatched value returns "". Any other
		 * source type returns "" without reading instance. For LS, MZ and MZ_MIX the array must
		 * have at least one element.
		 */
		public static String changeBehavior(SourceType sourceType,Object... instance){
			String contantBehavior="";
			switch (sourceType) {
			case LS:
			case MZ:
				// Throws ClassCastException if the first argument is not a String.
				contantBehavior = (String) instance[0];
				// This remap does not keep the codes' own meaning: a column item becomes play, and
				// play or download items become the in-app browser.
				if(StringUtils2.contentEquals(contantBehavior, ItemBehaviorContant.sInColumn)){
					contantBehavior=ItemBehaviorContant.sPlay;
				}else{
					if(StringUtils2.contentEquals(contantBehavior,ItemBehaviorContant.sPlay) || StringUtils2.contentEquals(contantBehavior,ItemBehaviorContant.sDownload)){
						contantBehavior=ItemBehaviorContant.sJumpBrowser;
					}else{
						contantBehavior=ItemBehaviorContant.sInDetail;
					}	
				}
				break;
			case MZ_MIX:
				{
					// Each listed OpenTypeEnum constant maps to the code with the same meaning. A
					// constant not listed gives "".
					if(instance[0]instanceof OpenTypeEnum){
						OpenTypeEnum openTypeEnum = (OpenTypeEnum) instance[0];
						contantBehavior=openTypeEnum == OpenTypeEnum.API ? ItemBehaviorContant.sInDetail
								: openTypeEnum == OpenTypeEnum.BROWSER ? ItemBehaviorContant.sJumpBrowser
										: openTypeEnum == OpenTypeEnum.COLUMN ? ItemBehaviorContant.sInColumn
												: openTypeEnum==OpenTypeEnum.PLAY?ItemBehaviorContant.sPlay
														: openTypeEnum==OpenTypeEnum.DOWNLOAD?ItemBehaviorContant.sDownload
																: openTypeEnum==OpenTypeEnum.LOAD?ItemBehaviorContant.sSearchVideoInfos
																		:openTypeEnum==OpenTypeEnum.TUDOUPLAY?ItemBehaviorContant.sTudouLivePlay
																				:openTypeEnum==OpenTypeEnum.ACTIVITY?ItemBehaviorContant.sActivity
																						:"";
					}else if(instance[0]instanceof String){
						String mzContantBehavior = (String) instance[0];
						// -1 marks "not a number". A parse failure leaves it in place and sends
						// the string to the name comparison below. A literal "-1" is also treated
						// as non-numeric.
						int openTypeInt=-1;
						try {
							openTypeInt = Integer.parseInt(mzContantBehavior);
						} catch (NumberFormatException e) {}
						if(openTypeInt!=-1){
							// Turns the parsed int into its enum by comparing it with each
							// constant's getmOpenType(). If no constant matches, the result is
							// null and contantBehavior stays "".
							OpenTypeEnum openTypeEnum = openTypeInt==OpenTypeEnum.API.getmOpenType() ? OpenTypeEnum.API
									: openTypeInt == OpenTypeEnum.BROWSER.getmOpenType()? OpenTypeEnum.BROWSER
									: openTypeInt == OpenTypeEnum.COLUMN.getmOpenType()? OpenTypeEnum.COLUMN
									: openTypeInt==OpenTypeEnum.PLAY.getmOpenType()? OpenTypeEnum.PLAY
									: openTypeInt==OpenTypeEnum.DOWNLOAD.getmOpenType()?OpenTypeEnum.DOWNLOAD
									: openTypeInt==OpenTypeEnum.LOAD.getmOpenType()?OpenTypeEnum.LOAD
									:openTypeInt==OpenTypeEnum.TUDOUPLAY.getmOpenType()?OpenTypeEnum.TUDOUPLAY
									:openTypeInt==OpenTypeEnum.ACTIVITY.getmOpenType()?OpenTypeEnum.ACTIVITY
									:null;
							if(openTypeEnum!=null){
								// Same enum-to-code table as the OpenTypeEnum branch above, so
								// numeric and enum input give the same code.
								contantBehavior=openTypeEnum == OpenTypeEnum.API ? ItemBehaviorContant.sInDetail
										: openTypeEnum == OpenTypeEnum.BROWSER ? ItemBehaviorContant.sJumpBrowser
												: openTypeEnum == OpenTypeEnum.COLUMN ? ItemBehaviorContant.sInColumn
														: openTypeEnum==OpenTypeEnum.PLAY?ItemBehaviorContant.sPlay
																: openTypeEnum==OpenTypeEnum.DOWNLOAD?ItemBehaviorContant.sDownload
																		: openTypeEnum==OpenTypeEnum.LOAD?ItemBehaviorContant.sSearchVideoInfos
																				:openTypeEnum==OpenTypeEnum.TUDOUPLAY?ItemBehaviorContant.sTudouLivePlay
																						:openTypeEnum==OpenTypeEnum.ACTIVITY?ItemBehaviorContant.sActivity
																								:"";
							}
							
						}else{
							// Non-numeric text is compared with each constant's getmOpenTypeStr()
							// in turn. With no match, contantBehavior stays "".
							if(StringUtils2.contentEquals(OpenTypeEnum.API.getmOpenTypeStr(), mzContantBehavior)){
								contantBehavior=ItemBehaviorContant.sInDetail;
							}else if(StringUtils2.contentEquals(OpenTypeEnum.BROWSER.getmOpenTypeStr(), mzContantBehavior)){
								contantBehavior=ItemBehaviorContant.sJumpBrowser;
							}else if(StringUtils2.contentEquals(OpenTypeEnum.COLUMN.getmOpenTypeStr(), mzContantBehavior)){
								contantBehavior=ItemBehaviorContant.sInColumn;
							}else if(StringUtils2.contentEquals(OpenTypeEnum.PLAY.getmOpenTypeStr(), mzContantBehavior)){
								contantBehavior=ItemBehaviorContant.sPlay;
							}
							else if(StringUtils2.contentEquals(OpenTypeEnum.DOWNLOAD.getmOpenTypeStr(), mzContantBehavior)){
								contantBehavior=ItemBehaviorContant.sDownload;
							}
							else if(StringUtils2.contentEquals(OpenTypeEnum.LOAD.getmOpenTypeStr(), mzContantBehavior)){
								contantBehavior=ItemBehaviorContant.sSearchVideoInfos;
							}else if(StringUtils2.contentEquals(OpenTypeEnum.TUDOUPLAY.getmOpenTypeStr(), mzContantBehavior)){
								contantBehavior=ItemBehaviorContant.sTudouLivePlay;
							}else if(StringUtils2.contentEquals(OpenTypeEnum.ACTIVITY.getmOpenTypeStr(), mzContantBehavior)){
								contantBehavior=ItemBehaviorContant.sActivity;
							}
						}
					}
				}
				break;
			default:
				break;
			}
			return contantBehavior;
		}
		
		
	}
	
	/**
	 * 内容类型 <br/>
	 * 1:影片 2:视频 3:广告 4:专题 5:标签 6:本地视频 7:土豆直播 9:用户频道 10:Feed页面 11:活动页面
	 *
	 */
	public static class MediaTypeContant{
		public static final String sAlbum="1";
		public static final String sVideo="2";
		public static final String sAdvertisement="3";
		public static final String sSpecialtopic="4";
		public static final String sLabel="5";
		public static final String sLocalVideo="6";
		public static final String sTudouLiveVideo="7";
		public static final String sSelfChannel="9";
		public static final String sFeedpage="10";
		public static final String sActivityPage="11";
		
		/**
		 * Goes roughly the other way from changeMediaType: it takes an app code (a String in
		 * instance[0], cast before the switch for every source type) and returns the source's
		 * form. For LS and MZ, "1" stays "1" and anything else becomes "3", so "2" gives "3". For
		 * MZ_MIX each code becomes the matching ContentEnum content string, e.g. "2" gives
		 * ContentEnum.VIDEO.getmContent().
		 */
		public static String getMediaType(SourceType sourceType,Object... instance){
			String contantType=(String) instance[0];
			// 未匹配时返回传入的值
			String mediaType=contantType;
			switch (sourceType) {
			case LS:
			case MZ:
				mediaType=StringUtils2.contentEquals(contantType, MediaTypeContant.sAlbum)?MediaTypeContant.sAlbum:MediaTypeContant.sAdvertisement;
				break;
			case MZ_MIX:
				// The feed-page code "10" has no entry here, so it falls through unchanged, like
				// any unknown code.
				mediaType=StringUtils2.contentEquals(contantType, MediaTypeContant.sAlbum)?ContentEnum.ALBUM.getmContent()
						:StringUtils2.contentEquals(contantType, MediaTypeContant.sVideo)?ContentEnum.VIDEO.getmContent()
								:StringUtils2.contentEquals(contantType, MediaTypeContant.sAdvertisement)?ContentEnum.ADVERTISMENT.getmContent()
										:StringUtils2.contentEquals(contantType, MediaTypeContant.sSpecialtopic)?ContentEnum.SUBJECT.getmContent()
												:StringUtils2.contentEquals(contantType, MediaTypeContant.sLabel)?ContentEnum.LABEL.getmContent()
														:(StringUtils2.contentEquals(contantType, MediaTypeContant.sLocalVideo))?ContentEnum.LOCAL_VIDEO.getmContent()
																:StringUtils2.contentEquals(contantType, MediaTypeContant.sTudouLiveVideo)?ContentEnum.LIVETELECAST.getmContent()
																		:StringUtils2.contentEquals(contantType, MediaTypeContant.sSelfChannel)?ContentEnum.USERCHANNEL.getmContent()
																				:StringUtils2.contentEquals(contantType, MediaTypeContant.sActivityPage)?ContentEnum.ACTIVITY_PAGE.getmContent()
																						:contantType;
				break;
			default:
				break;
			}
			return mediaType;
		}
		
		/**
		 * Converts a source media value into an app media code. For LS and MZ only "1" stays an
		 * album; every other value, e.g. "3", becomes "2". For MZ_MIX, instance[0] may be a
		 * ContentEnum or its content string, and unlike getMediaType the feed page is mapped to
		 * "10". Unmatched input, another argument type, or another source type yields "".
		 */
		public static String changeMediaType(SourceType sourceType,Object... instance){
			String contantType="";
			switch (sourceType) {
			case LS:
			case MZ:
				contantType=(String) instance[0];
				contantType=StringUtils2.contentEquals(contantType, "1")?MediaTypeContant.sAlbum:MediaTypeContant.sVideo;
				break;
			case MZ_MIX:
				{
					if(instance[0] instanceof ContentEnum){
						ContentEnum contentEnum = (ContentEnum) instance[0];
						// Returns directly from inside the switch; the assignment to contantType
						// has no further effect.
						return contantType=contentEnum == ContentEnum.ALBUM?MediaTypeContant.sAlbum
								: contentEnum == ContentEnum.VIDEO?MediaTypeContant.sVideo
										:contentEnum == ContentEnum.ADVERTISMENT?MediaTypeContant.sAdvertisement
												: contentEnum == ContentEnum.SUBJECT?MediaTypeContant.sSpecialtopic
														: contentEnum == ContentEnum.LABEL?MediaTypeContant.sLabel
																:contentEnum == ContentEnum.LOCAL_VIDEO?MediaTypeContant.sLocalVideo
																		: contentEnum == ContentEnum.LIVETELECAST?MediaTypeContant.sTudouLiveVideo
																				:contentEnum == ContentEnum.USERCHANNEL?MediaTypeContant.sSelfChannel
																						: contentEnum == ContentEnum.FEED_PAGE?MediaTypeContant.sFeedpage
																								: contentEnum == ContentEnum.ACTIVITY_PAGE?MediaTypeContant.sActivityPage
																										:"";
					}else if(instance[0] instanceof String){
						String mediaModel = (String) instance[0];
						// Compares the string with each ContentEnum's getmContent() in order, so
						// the first constant whose content string matches wins.
						if (StringUtils2.contentEquals(mediaModel,
								ContentEnum.ALBUM.getmContent())) {
							contantType = MediaTypeContant.sAlbum;
						} else if (StringUtils2.contentEquals(mediaModel,
								ContentEnum.VIDEO.getmContent())) {
							contantType = MediaTypeContant.sVideo;
						}else if (StringUtils2.contentEquals(mediaModel,
								ContentEnum.ADVERTISMENT.getmContent())) {
							contantType = MediaTypeContant.sAdvertisement;
						}else if (StringUtils2.contentEquals(mediaModel,
								ContentEnum.SUBJECT.getmContent())) {
							contantType = MediaTypeContant.sSpecialtopic;
						}	
						else if (StringUtils2.contentEquals(mediaModel,
								ContentEnum.LABEL.getmContent())) {
							contantType = MediaTypeContant.sLabel;
						}else if (StringUtils2.contentEquals(mediaModel,
								ContentEnum.LOCAL_VIDEO.getmContent())) {
							contantType = MediaTypeContant.sLocalVideo;
						}else if (StringUtils2.contentEquals(mediaModel,
								ContentEnum.LIVETELECAST.getmContent())) {
							contantType = MediaTypeContant.sTudouLiveVideo;
						}	
						else if (StringUtils2.contentEquals(mediaModel,
								ContentEnum.USERCHANNEL.getmContent())) {
							contantType = MediaTypeContant.sSelfChannel;
						}else if (StringUtils2.contentEquals(mediaModel,
								ContentEnum.FEED_PAGE.getmContent())) {
							contantType = MediaTypeContant.sFeedpage;
						}else if (StringUtils2.contentEquals(mediaModel,
								ContentEnum.ACTIVITY_PAGE.getmContent())) {
							contantType = MediaTypeContant.sActivityPage;
						}	
					}
				}
				break;
			default:
				break;
			}
			return contantType;
		}
	}
	
	/**
	 * Category codes "1" to "17" used by changeCategoryType.
	 */
	public static class CategoryTypeContant{
		public static final String sTop="1";
		public static final String sBanner="2";
		public static final String sEntrance="3";
		public static final String sVideoes="4";
		public static final String sParent="5";
		public static final String sSubject="6";
		public static final String sDailyUpdate="7";
		public static final String sHot="8";
		public static final String sChannel="9";
		public static final String sRank="10";
		public static final String sMovies="11";
		public static final String sChannelCategory="12";
		public static final String sSelfChannel="13";
		public static final String sguessYouLike="14";
		public static final String sVip ="15";
		public static final String sChannelVideos ="16";
		public static final String sDiscovery ="17";
		
		/**
		 * For LS and MZ this always returns "4" and ignores instance. For MZ_MIX, instance[0] is
		 * cast to CategoryTypeEnum, and each listed constant gets its own code. channelEntrance
		 * maps to "12" and userChannel to "13". A null or unlisted constant falls back to "4". Any
		 * other source type returns "".
		 */
		public static String changeCategoryType(SourceType sourceType,Object... instance){
			String categoryType="";
			switch (sourceType) {
			case LS:
			case MZ:
				categoryType="4";
				break;
			case MZ_MIX:
				{
					CategoryTypeEnum cpEnum = (CategoryTypeEnum) instance[0];
					categoryType=cpEnum==CategoryTypeEnum.top?CategoryTypeContant.sTop
							:cpEnum==CategoryTypeEnum.banner?CategoryTypeContant.sBanner
									:cpEnum==CategoryTypeEnum.entrance?CategoryTypeContant.sEntrance
											:cpEnum==CategoryTypeEnum.videoes?CategoryTypeContant.sVideoes
													:cpEnum==CategoryTypeEnum.parent?CategoryTypeContant.sParent
															:cpEnum==CategoryTypeEnum.subject?CategoryTypeContant.sSubject
																	:cpEnum==CategoryTypeEnum.dailyUpdate?CategoryTypeContant.sDailyUpdate
																			:cpEnum==CategoryTypeEnum.hot?CategoryTypeContant.sHot
																					:cpEnum==CategoryTypeEnum.channel?CategoryTypeContant.sChannel
																							:cpEnum==CategoryTypeEnum.rank?CategoryTypeContant.sRank
																									:cpEnum==CategoryTypeEnum.movie?CategoryTypeContant.sMovies
																											:cpEnum==CategoryTypeEnum.channelEntrance?CategoryTypeContant.sChannelCategory
																													:cpEnum==CategoryTypeEnum.userChannel?CategoryTypeContant.sSelfChannel
																															:cpEnum==CategoryTypeEnum.guessYouLike?CategoryTypeContant.sguessYouLike
																																	:cpEnum==CategoryTypeEnum.vip?CategoryTypeContant.sVip
																																			:cpEnum==CategoryTypeEnum.channelVideos?CategoryTypeContant.sChannelVideos
																																					:cpEnum==CategoryTypeEnum.discovery?CategoryTypeContant.sDiscovery
																																							:CategoryTypeContant.sVideoes;
				}
				break;
			default:
				break;
			}
			return categoryType;
		}
	}
	
	public static class SignContant{
		/**
		 * Reduces a bit set to a single flag by priority: P1080 first, then VIP, then OWN. A flag
		 * counts only if all of its bits are set in sign. For example, a sign carrying both the
		 * VIP and OWN bits returns the VIP value. Returns -1 when none of the three flags is fully
		 * present.
		 */
		public static long changeSign(long sign){
			long signResult=-1;
			if((sign&SignEnum.P1080.getSign())==SignEnum.P1080.getSign()){
				signResult=SignEnum.P1080.getSign();
			}else if((sign&SignEnum.VIP.getSign())==SignEnum.VIP.getSign()){
				signResult=SignEnum.VIP.getSign();
			}else if((sign&SignEnum.OWN.getSign())==SignEnum.OWN.getSign()){
				signResult=SignEnum.OWN.getSign();
			}
			return signResult;
		}
	}
	
	/**
	 * Content-provider codes "1" to "8" used by the conversions below.
	 */
	public static class CpSourceContant {
		public static final String sMz="1";
		public static final String sLetv="2";
		public static final String sSouhu="3";
		public static final String sAqy="4";
		public static final String sWS="5";
		public static final String sTudou="6";
		public static final String sYouku="7";
		public static final String sTencent="8";


		/**
		 * Matches against the decimal text of the CpEnum numeric values (getmCp()+""), not against
		 * the local codes that ifYOUKUCP and ifYOUKUTENCENTCP use. It only gives the intended
		 * answer when mCp is in that numeric form.
		 */
		public static boolean ifTUDOUYOUKUTENCENTCP(String mCp){
			return StringUtils2.contentEquals(mCp, CpEnum.TUDOU.getmCp()+"") || StringUtils2.contentEquals(mCp, CpEnum.YOUKU.getmCp()+"") || StringUtils2.contentEquals(mCp, CpEnum.TENCENT.getmCp()+"");
		}
		public static boolean ifYOUKUCP(String mCp){
			return StringUtils2.contentEquals(mCp,sYouku);
		}
		public static boolean ifYOUKUTENCENTCP(String mCp){
			return StringUtils2.contentEquals(mCp, sYouku) || StringUtils2.contentEquals(mCp, sTencent);
		}
		public static boolean ifLSCP(String mCp){
			return StringUtils2.contentEquals(mCp, sLetv);
		}
		public static boolean ifWSCP(String mCp){
			return StringUtils2.contentEquals(mCp, sWS);
		}
		/**
		 * For LS and MZ this always returns "2" and reads nothing from instance. For MZ_MIX it
		 * casts instance[0] to CpEnum and maps each listed constant to its code. null or an
		 * unlisted constant falls back to "2". Any other source type returns "".
		 */
		public static String changeCpSource(SourceType sourceType,Object... instance){
			String cpSource="";
			switch (sourceType) {
			case LS:
			case MZ:
				cpSource=sLetv;
				break;
			case MZ_MIX:
				{
					CpEnum cpEnum = (CpEnum) instance[0];
					cpSource=cpEnum==CpEnum.MEIZU?CpSourceContant.sMz
							:cpEnum==CpEnum.LETV?CpSourceContant.sLetv
									:cpEnum==CpEnum.SOHU?CpSourceContant.sSouhu
											:cpEnum==CpEnum.IQIYI?CpSourceContant.sAqy
													:cpEnum==CpEnum.WEISHI?CpSourceContant.sWS
															:cpEnum==CpEnum.TUDOU?CpSourceContant.sTudou
																	:cpEnum==CpEnum.YOUKU?CpSourceContant.sYouku
																			:cpEnum==CpEnum.TENCENT?CpSourceContant.sTencent
																					:sLetv;
				}
				break;
			default:
				break;
			}
			return cpSource;
		}
		
		/**
		 * Inverse of changeCpSource: it turns a code string back into the CpEnum numeric value,
		 * e.g. "7" gives CpEnum.YOUKU.getmCp(). instance[0] is cast before the switch, so a
		 * non-String throws for every source type. An unmatched code, or a source type outside the
		 * three listed, returns the MEIZU value.
		 */
		public static int getCp(SourceType sourceType,Object... instance){
			int cp=CpEnum.MEIZU.getmCp();
			String cpString = (String) instance[0];
			switch (sourceType) {
			case LS:
			case MZ:
			case MZ_MIX:
				cp=StringUtils2.contentEquals(cpString, CpSourceContant.sMz)?CpEnum.MEIZU.getmCp()
						:StringUtils2.contentEquals(cpString, CpSourceContant.sLetv)?CpEnum.LETV.getmCp()
								:StringUtils2.contentEquals(cpString, CpSourceContant.sSouhu)?CpEnum.SOHU.getmCp()
										:StringUtils2.contentEquals(cpString, CpSourceContant.sAqy)?CpEnum.IQIYI.getmCp()
												:StringUtils2.contentEquals(cpString, CpSourceContant.sWS)?CpEnum.WEISHI.getmCp()
														:StringUtils2.contentEquals(cpString, CpSourceContant.sTudou)?CpEnum.TUDOU.getmCp()
																:StringUtils2.contentEquals(cpString, CpSourceContant.sYouku)?CpEnum.YOUKU.getmCp()
																		:StringUtils2.contentEquals(cpString, CpSourceContant.sTencent)?CpEnum.TENCENT.getmCp()
																				:cp;
				break;
			default:
				break;
			}
			return cp;
		}
	}
	
	public static class ChannelTabTypeContant{
		/**
		 * These two fields are not final, so any caller can reassign them, and that changes what
		 * changeChannelTabType returns.
		 */
		public static String	 RECOMMEND               = "RECOMMEND";
		
		public static String	 LABEL               = "LABEL";
		
		/**
		 * Switching on a null enum throws NullPointerException. Every value other than RECOMMEND,
		 * including any constant added later, yields LABEL.
		 */
		public static String changeChannelTabType(ChannelTabTypeEnum  type){
			String channelTabType="";
			switch (type) {
			case RECOMMEND:
				channelTabType=ChannelTabTypeContant.RECOMMEND;
				break;

			case LABEL:
				channelTabType=ChannelTabTypeContant.LABEL;
				break;
				
			default:
				channelTabType=ChannelTabTypeContant.LABEL;
				break;
			}
			return channelTabType;
		}
		
		/**
		 * Looks up the enum for the int first. If that lookup returns null, the enum overload's
		 * switch throws.
		 */
		public static String changeChannelTabType(int  type){
			return changeChannelTabType(MZConstantEnumEntity.ChannelTabTypeEnum.getChannelTabTypeEnum(type));
		}
	}
	
	/**
	 * Template names. Only A, B, C2, D, D2, E, F and G are produced by changeTemplate; the other
	 * names are not produced by any method shown here.
	 */
	public static class ContentTemplateContant{
		public static final String sAdvertisement="advertisement";
		public static final String sA="A";
		public static final String sB="B";
		public static final String sC="C";
		public static final String sC2="C2";
		public static final String sD="D";
		public static final String sD2="D2";
		public static final String sE="E";
		public static final String sF="F";
		public static final String sG="G";
		public static final String sHot="hot";
		public static final String sWeishi="weishi";
		public static final String sSubject="subject";
		public static final String sSelfChannelList="selfChannelList";
		public static final String sChannelProgramList = "channelProgramList";
		public static final String sSelfCategoriesList = "selfCategoriesList";

		
		/**
		 * For LS and MZ this always returns "D". For MZ_MIX, instance[0] must be a
		 * ContentTemplateEnum. Enum C maps to "C2" and D to "D2", not to "C" and "D"; the other
		 * letters keep their own name. An unlisted constant, or another source type, returns "".
		 */
		public static String changeTemplate(SourceType sourceType,Object... instance){
			String template="";
			switch (sourceType) {
			case LS:
			case MZ:
				template=ContentTemplateContant.sD;
				break;
			case MZ_MIX:
				ContentTemplateEnum templateEnum = (ContentTemplateEnum) instance[0];
				template=templateEnum==ContentTemplateEnum.A?ContentTemplateContant.sA
						:templateEnum==ContentTemplateEnum.B?ContentTemplateContant.sB
								:templateEnum==ContentTemplateEnum.C?ContentTemplateContant.sC2
										:templateEnum==ContentTemplateEnum.D?ContentTemplateContant.sD2
												:templateEnum==ContentTemplateEnum.E?ContentTemplateContant.sE
														:templateEnum==ContentTemplateEnum.F?ContentTemplateContant.sF
																:templateEnum==ContentTemplateEnum.G?ContentTemplateContant.sG:"";
				break;
			default:
				break;
			}
			
			return template;
		}
	}
	
	public static class NewestTypeContant{
		public static final String sScore="1";
		public static final String sNormal="2";
		public static final String sDescription="3";
		
		
		/**
		 * instance[0] is unboxed to int before the switch, so null throws NullPointerException and
		 * a non-Integer throws ClassCastException for any source type. For the three known
		 * sources, the score, normal and description values of NewestEnum map to "1", "2" and "3";
		 * anything else returns "".
		 */
		public static String changeNewestType(SourceType sourceType,Object... instance){
			String newestType="";
			int newestTypeInt=(Integer) instance[0];
			switch (sourceType) {
			case LS:
			case MZ:
			case MZ_MIX:
				if(newestTypeInt==NewestEnum.score.getValue()){
					newestType=NewestTypeContant.sScore;
				}else if(newestTypeInt==NewestEnum.normal.getValue()){
					newestType=NewestTypeContant.sNormal;
				}else if(newestTypeInt==NewestEnum.description.getValue()){
					newestType=NewestTypeContant.sDescription;
				}
				break;

			default:
				break;
			}
			
			return newestType;
		}
	}
	
	/**
	 * Status values 1, 2 and 4 are each a distinct single bit.
	 */
	public static class DataStatusContant{
		public static final int iLocal=1;
		public static final int iServer=2;
		public static final int iDelete=4;
	}
	
	
	/**
	 * 1:本地 2:服务端 
	 *
	 */
	public static class DataSourceContant{
		public static final String sLocal="1";
		public static final String sServer="2";
	}
	
	public static class SourceTypeContant{
		/**
		 * Turns a source-type string into the SourceType whose getmSourceType() equals it, or null
		 * when none does. The change methods in this class switch on their SourceType, so passing
		 * that null to them throws NullPointerException.
		 */
		public static SourceType changeSourceType(Object... instance){
			String sourceType=(String) instance[0];
			return StringUtils2.contentEquals(sourceType,SourceType.LS.getmSourceType())?SourceType.LS
					:StringUtils2.contentEquals(sourceType,SourceType.MZ.getmSourceType())?SourceType.MZ
							:StringUtils2.contentEquals(sourceType,SourceType.MZ_MIX.getmSourceType())?SourceType.MZ_MIX:null;
		}
	}
	
	public static class VideoStyleContant{
		public static final String sDrama="1";
		public static final String sList="2";
		
		/**
		 * For LS and MZ, "1" stays "1" and anything else becomes "2". For MZ_MIX, only the DIGIT
		 * show type becomes "1" and everything else becomes "2". For any other source type the
		 * input string is returned unchanged.
		 */
		public static String changeVideoStyle(SourceType sourceType,Object... instance){
			String showContent=(String) instance[0];
			switch (sourceType) {
			case LS:
			case MZ:
				 showContent=StringUtils2.contentEquals(showContent,VideoStyleContant.sDrama)?VideoStyleContant.sDrama
						 :VideoStyleContant.sList;
				break;
			case MZ_MIX:
				 showContent=StringUtils2.contentEquals(showContent,VideoShowTypeEnum.DIGIT.getmShowType())?VideoStyleContant.sDrama
						 :VideoStyleContant.sList;
				break;
			default:
				break;
			}
			
			return showContent;
		}
	}
	
	
	public static class CPConsociationType {
		/**
		 * ifSingle:(判断是否单点的CP集团)<br> ifMultiple:(判断是否是含有单点的CP集团)<br>
		 * 
		 */
		public static boolean ifSingle(String mCPConsociationType) {
			boolean ifSingle = StringUtils2
					.contentEquals(
							mCPConsociationType,
							CPConsociationTypeEnum.single
									.getmCPConsociationType());
			boolean ifMultiple = StringUtils2.contentEquals(mCPConsociationType,
					CPConsociationTypeEnum.youku.getmCPConsociationType());
			// The youku consociation type counts as single-point as well, so both values return
			// true and everything else returns false.
			return ifSingle || ifMultiple;
		}

		/**
		 * Supplies the youku consociation type when the input is empty by StringUtils2.isEmpty;
		 * any non-empty value is returned as given.
		 */
		public static String getCPConsociationType(String consociationType) {
			String currentConsociationType = null;
			currentConsociationType = StringUtils2.isEmpty(consociationType) ? CPConsociationTypeEnum.youku
					.getmCPConsociationType() : consociationType;
			return currentConsociationType;
		}

	}
	
}
