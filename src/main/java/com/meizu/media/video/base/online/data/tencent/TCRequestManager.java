/*
 * Builds request parameters and sends plain HTTP calls for the tencent data package through one
 * shared instance that is created lazily. getShortVideoRequestParamStr and
 * getProxyHomeRequestParamStr each fill a new parameter entity from the login bean, the omgid bean
 * and the device identifier. Those values come from VideoDataStore and CommonUtil. Each method
 * then serializes the entity with fastjson and URL-encodes the JSON as UTF-8, so it can be sent as
 * a single parameter value. getInstance falls back to the application context from AppConfig when
 * createInstance has not been called first.
 */
package com.meizu.media.video.base.online.data.tencent;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.meizu.media.common.utils.HttpRequestUtils;
import com.meizu.media.common.utils.OAuthParameter;
import com.meizu.media.video.base.AppConfig;
import com.meizu.media.video.base.online.data.tencent.entity.TCHomeProxyRequestParamEntity;
import com.meizu.media.video.base.online.data.tencent.entity.TCShortVideoRequestParamEntity;
import com.meizu.media.video.base.online.data.youku.entity.YKSdkBean;
import com.meizu.media.video.base.online.ui.bean.OmgidBean;
import com.meizu.media.video.base.online.ui.bean.SLoginBean;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.RequestJsonHelper;
import com.meizu.media.video.base.util.VideoDataStore;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Random;

/**
 * 腾讯相关请求接口
 *
 */
public class TCRequestManager {

    private String TAG ="TCRequestManager";
    /**
     * Holds at most one instance, because createInstance is synchronized and repeats the null
     * check inside the lock.
     */
    private static TCRequestManager sInstance;
    private Context mContext;
    private TCRequestManager(Context context){
        mContext = context;
    }
    /**
     * Only the first call stores its context; later calls keep the existing instance and ignore
     * their argument.
     */
    public static synchronized void createInstance(Context context){
        if(sInstance == null){
            sInstance = new TCRequestManager(context);
        }
    }
    public static TCRequestManager getInstance(){
        if(sInstance == null){
            createInstance(AppConfig.getAppContext());
        }
        return  sInstance;
    }

    public String doHttpPost(String url, List<OAuthParameter> entityList){
        return HttpRequestUtils.request("POST", url, entityList, null, null, false);
    }
    /**
     * url is treated as a String.format pattern only when at least one parameter is passed. For
     * example, doHttpGet("a?id=%s", 5) requests "a?id=5". With no parameters, url is sent
     * unchanged.
     */
    public  String doHttpGet(String url,Object...parameters){
        if(parameters!=null&&parameters.length>0){
            url = String.format(url, parameters);
        }
        return HttpRequestUtils.request("GET", url, null, null, null, false);
    }
    /**
     * 生成短视频请求参数（JSON并URL编码）
     */
    public  String getShortVideoRequestParamStr(boolean ifChooseVideoChannel,int currentPageIndex){
        String str="";
        TCShortVideoRequestParamEntity entityItem=new TCShortVideoRequestParamEntity();
        // The sequence number joins a fixed prefix, the device identifier, the current epoch
        // milliseconds and a random value from 0 to 99. Two calls in the same millisecond can
        // therefore still differ.
        entityItem.setSeqNum("mz_120117_"+CommonUtil.getDeviceIdentifier(AppConfig.getAppContext())+"_"+System.currentTimeMillis()+"_"+new Random().nextInt(100));
        SLoginBean loginBean=VideoDataStore.getLoginBean();
        // Without a login bean, the login fields keep the entity's empty-string defaults.
        if(loginBean!=null){
        entityItem.setMain_login(loginBean.getMainLogin());
        entityItem.setOpenid(loginBean.getOpenid());
        entityItem.setVuserid(loginBean.getVuserid());
        entityItem.setVusession(loginBean.getVusession());
        entityItem.setAppid(loginBean.getAppid());
       }
    			// utdid, device and pageNo are set only when a video channel is chosen and
    			// isCpIdMatched() is false. Otherwise pageNo stays 0 and utdid and device stay
    			// empty.
    			if(ifChooseVideoChannel&&!CommonUtil.isCpIdMatched()){//取优酷utdid，并设置设备和页码
    	    		YKSdkBean ykSdkBean=VideoDataStore.getYkSdkBean();
    	    		if(ykSdkBean!=null){
    	    			entityItem.setUtdid(ykSdkBean.getUtdid());
    	    		}
    	    		entityItem.setDevice("meizu");
    	    		entityItem.setPageNo(currentPageIndex);
    	    	}
    			// video_omgid has no default in the entity, so it stays null when no omgid bean is
    			// stored. fastjson leaves null fields out of the JSON by default.
    			OmgidBean omgidBean=VideoDataStore.getOmgidBean();
    	    	if(omgidBean!=null){
    	    		entityItem.setVideo_omgid(omgidBean.getOmgid());
    	    	}
    	    	entityItem.setImei(CommonUtil.getDeviceIdentifier(AppConfig.getAppContext()));
    	    	
        str=JSON.toJSONString(entityItem);
        Log.d(TAG, "getShortVideoRequestParamStr str length="+str.length());
        try {
			// Encoding lengthens the string. For example, {"a":"b c"} becomes
			// %7B%22a%22%3A%22b+c%22%7D, so the second logged length is larger.
			str=URLEncoder.encode(str,"UTF-8");
	        Log.d(TAG, "getShortVideoRequestParamStr str length="+str.length());

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
        return str;
    }
    /**
     * 生成首页代理请求参数（JSON并URL编码）
     */
    public  String getProxyHomeRequestParamStr(String pageContext){
        String str="";
        TCHomeProxyRequestParamEntity entityItem=new TCHomeProxyRequestParamEntity();
        SLoginBean loginBean=VideoDataStore.getLoginBean();
        if(loginBean!=null){
        entityItem.setMain_login(loginBean.getMainLogin());
        entityItem.setOpenid(loginBean.getOpenid());
        entityItem.setVuserid(loginBean.getVuserid());
        entityItem.setVusession(loginBean.getVusession());
        entityItem.setAppid(loginBean.getAppid());
        // The login bean is passed to saveTcRequest only while hasTcRequest() reports nothing
        // saved, so it is not saved again on every home request.
        if(!RequestJsonHelper.hasTcRequest()){
            RequestJsonHelper.saveTcRequest(loginBean);
        }
       }
    			OmgidBean omgidBean=VideoDataStore.getOmgidBean();
    	    	if(omgidBean!=null){
    	    		entityItem.setVideo_omgid(omgidBean.getOmgid());
    	    	}
    	    	entityItem.setImei(CommonUtil.getDeviceIdentifier(AppConfig.getAppContext()));
    	    	// pageContext is copied as given; a null argument replaces the empty-string
    	    	// default with null.
    	    	entityItem.setPageContext(pageContext);
    	    	
        str=JSON.toJSONString(entityItem);
        Log.d(TAG, "getProxyHomeRequestParamStr str length="+str.length());
        try {
			str=URLEncoder.encode(str,"UTF-8");
	        Log.d(TAG, "getProxyHomeRequestParamStr str length="+str.length());

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
        return str;
    }
}
