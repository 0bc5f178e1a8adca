/*
 * Sends the network calls for the tudou data package through one lazily created shared instance.
 * getTDDownloadStatus asks TDPropertities for a signed URL built with the current time in seconds.
 * It sends a GET and parses the body into TDDownloadStatusEntity. getOpenIdString posts to the
 * openid URL through HttpRequester and parses the text into TDOpenIdEntity. It wraps that entity
 * in TDBaseEntity together with any Set-Cookie values. Both methods return null when there is no
 * URL, no body or no parsed result.
 */
package com.meizu.media.video.base.online.data.tudou;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.TypeReference;
import com.meizu.media.common.data.ResponseInfo;
import com.meizu.media.common.utils.HttpRequestUtils;
import com.meizu.media.common.utils.HttpRequester;
import com.meizu.media.common.utils.JsonParser2;
import com.meizu.media.common.utils.OAuthParameter;
import com.meizu.media.utilslibrary.StringUtils2;
import com.meizu.media.video.base.AppConfig;
import com.meizu.media.video.base.online.data.tudou.entity.TDBaseEntity;
import com.meizu.media.video.base.online.data.tudou.entity.TDDownloadStatusEntity;
import com.meizu.media.video.base.online.data.tudou.entity.TDOpenIdEntity;

import java.util.List;
import java.util.Map;

/**
 * 网络相关接口
 * 
 */
public class TDRequestManager {

	private String TAG ="TDRequestManager";
	private static TDRequestManager sInstance;
	private Context mContext;
	private TDRequestManager(Context context){
		mContext = context;
	}
	/**
	 * Only the first call creates the instance; its context is kept and later arguments are
	 * ignored.
	 */
	public static synchronized void createInstance(Context context){
		if(sInstance == null){
			sInstance = new TDRequestManager(context);
		}
	}
	public static TDRequestManager getInstance(){
		if(sInstance == null){
			createInstance(AppConfig.getAppContext());
		}
		return  sInstance;
	}
	
	public String doHttpPost(String url, List<OAuthParameter> entityList){
		return HttpRequestUtils.request("POST", url, entityList, null, null, false);
	}
	public String doHttpGet(String url){
		return HttpRequestUtils.request("GET", url, null, null, null, false);
	}
	/**
	 * 获取下载状态
	 *
	 */
	public TDDownloadStatusEntity getTDDownloadStatus(String itemCodes){
		String requestUrl="";
		String returnBody="";
		TDDownloadStatusEntity baseEntity=null;
		long currentTime=System.currentTimeMillis()/1000;
		// A null URL means the configuration could not be loaded. No request is sent, returnBody
		// stays empty and null is returned.
		requestUrl=TDPropertities.getTDDownloadStatusUrl(itemCodes, currentTime);
		if(requestUrl!=null){
			returnBody=doHttpGet(requestUrl);
		}
		if(!StringUtils2.isEmpty(returnBody)){
			baseEntity=JsonParser2.parse(returnBody,new TypeReference<TDDownloadStatusEntity>(){});
		}
		return baseEntity;
	}
	
	/**
	 * 获取openid
	 */
	public TDBaseEntity<TDOpenIdEntity> getOpenIdString(String openId){
		String requestUrl="";
		String jsonStr="";
		TDOpenIdEntity tdOpenIdentity=null;
		TDBaseEntity<TDOpenIdEntity> baseEntity=null;
		requestUrl=TDPropertities.getOpenIdString(openId);
		if(requestUrl!=null){
			// ResponseInfo carries the body text in getName() and the response headers in
			// getHeaders(), which are both read below.
			ResponseInfo returnBody=  HttpRequester.request("POST",requestUrl,null,null,null);
			if(returnBody!=null){
				jsonStr=returnBody.getName();
				Log.d(TAG, "getOpenIdString jsonStr="+jsonStr);
				if(!StringUtils2.isEmpty(jsonStr)){
					tdOpenIdentity=JsonParser2.parse(jsonStr,new TypeReference<TDOpenIdEntity>(){});
				}
				// A cookie is attached only after parsing succeeds; with no parsed body the method
				// returns null even when headers exist.
				if(tdOpenIdentity!=null){
					baseEntity=new TDBaseEntity<TDOpenIdEntity>();
					baseEntity.setBody(tdOpenIdentity);
					String cookieStr="";
					Map<String, List<String>> mapMap=returnBody.getHeaders();
					// Multiple Set-Cookie values are joined with commas, so ["a=1", "b=2"] becomes
					// "a=1,b=2". An empty list still sets an empty cookie string.
					if(mapMap.containsKey("Set-Cookie")){
						List<String> listStr=mapMap.get("Set-Cookie");
						StringBuffer buffer=new StringBuffer();
						if(listStr!=null&&listStr.size()>0){
						for(int i=0;i<listStr.size();i++){
							buffer.append(listStr.get(i));
							if(i<listStr.size()-1){
								buffer.append(",");
							}
						}

						}
						cookieStr=buffer.toString();
						Log.d(TAG, "cookieStr length="+cookieStr.length());
						baseEntity.setCookie(cookieStr);
					}
				}
			}
		}
		return baseEntity;
	}
}
