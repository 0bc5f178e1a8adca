/*
 * Builds signed request URLs for the tudou data package and caches the configuration they need in
 * static fields. getTDDownloadStatusUrl fetches the URL pattern, domain and secret from
 * MZRequestManager when any of them is missing. It then fills the pattern with the item codes,
 * guid, pid, hash name, time in seconds, token and version. getOpenIdString builds its URL the
 * same way from a fixed pattern. Tokens come from getSecretString.
 */
package com.meizu.media.video.base.online.data.tudou;

import com.meizu.media.utilslibrary.StringUtils2;
import com.meizu.media.video.base.AppConfig;
import com.meizu.media.video.base.online.data.ConstantBusiness;
import com.meizu.media.video.base.online.data.meizu.MZRequestManager;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZTotalEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZTudouDownloadFlagUrlEntity;
import com.meizu.media.video.base.online.ui.bean.ConstansBean;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.SignUtil;

/**
 * 土豆属性接口
 */
public class TDPropertities {
	
	public static String secret=null;
	public static String doMain=null;
	public static String downloadStatusUrl=null;
	public static String pid=null;
	
	
	/**
	 * 获取土豆下载状态的url
	 * 返回null表示全局变量有问题
	 * @param itemCodes
	 * @param currentTime 秒
	 */
	public static String getTDDownloadStatusUrl(String itemCodes,long currentTime){
		String url=null;
		// Fetches again whenever any of the three values is missing, so a failed fetch is retried
		// on the next call.
		if(downloadStatusUrl==null||secret==null||doMain==null){
			MZTotalEntity<MZTudouDownloadFlagUrlEntity> mzTotalEntity=MZRequestManager.getInstance().getMZTudouDownloadFlagUrl();
			if(mzTotalEntity!=null &&mzTotalEntity.getValue()!=null){
				downloadStatusUrl=mzTotalEntity.getValue().url;
				doMain=mzTotalEntity.getValue().domain;
				secret=mzTotalEntity.getValue().secretStr;
			}
		}
		// A null result tells getTDDownloadStatus to skip the request.
		if(downloadStatusUrl==null||secret==null||doMain==null){
			return null;
		}
		String token=getSecretString("GET",secret,currentTime);
		String guid=CommonUtil.getDeviceIdentifier(AppConfig.getAppContext());
		// An empty device identifier becomes "0", so the guid slot is never blank.
		if(StringUtils2.isEmpty(guid)){
			guid="0";
		}
		url=String.format(downloadStatusUrl,doMain,itemCodes,guid,getPid(),TDRequestUrl.md5,currentTime,token,TDRequestUrl.version);
		return url;
	}
	
	/**
	 * pid is chosen on the first call and never re-evaluated, so a later change of
	 * cPConsociationType has no effect on it.
	 */
	private static String getPid(){
		if(pid==null){
			//单独合作类型使用appId，否则使用默认的appId
			if(ConstantBusiness.CPConsociationType.ifSingle(ConstansBean.cPConsociationType)){
				pid=AppConfig.appId;
			}else{
				pid=AppConfig.defaultAppId;
			}
		}
		return pid;
	}
	/**
	 * 生成签名串
	 * method GET or POST
	 */
	private static String getSecretString(String method,String sourceUrl,long currentTime){
		return SignUtil.sign(method+":"+String.format(sourceUrl, currentTime));
	}
	
	/**
	 * 获取openid认证请求的url
	 * @param openid
	 */
	public static String getOpenIdString(String openid){
		String url=null;
		String guid=CommonUtil.getDeviceIdentifier(AppConfig.getAppContext());
		if(StringUtils2.isEmpty(guid)){
			guid="0";
		}
		long currentTime=System.currentTimeMillis()/1000;
		String token=getSecretString("POST","/open/user/openid_auth:%s:TUDOU_APP_SECRET",currentTime);
		url=String.format("http://co.api.3g.tudou.com/open/user/openid_auth?openid=%s&guid=%s&pid=%s&_e_=%s&_t_=%s&_s_=%s&ver=%s", openid,guid,getPid(),TDRequestUrl.md5,currentTime,token,TDRequestUrl.version);
		return url;
	}
	
	public  interface TDRequestUrl {
		public static final String md5="md5";
		public static final String sha1="sha1";
		public static final String version="5.0";
	}
	public  interface TDConst{
		public static final String success="success";
	}
}
