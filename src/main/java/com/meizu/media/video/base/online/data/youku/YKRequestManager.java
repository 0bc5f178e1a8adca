/*
 * Singleton that calls the remote API through HttpRequestUtils in three ways. A login GET is
 * parsed into YKBaseEntity; an open call POSTs device details with a custom User-Agent and only
 * logs the reply; a report GET also only logs. getProxyRequestParamJsonStr builds a URL-encoded
 * JSON string of device and SDK identifiers and caches it in a static field, while the identifiers
 * themselves are read from VideoDataStore's YKSdkBean and kept in instance fields. The header
 * classes are non-static inner classes, so each needs an enclosing YKRequestManager and logs under
 * its TAG.
 */
package com.meizu.media.video.base.online.data.youku;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.meizu.media.common.utils.HttpRequestUtils;
import com.meizu.media.common.utils.JsonParser2;
import com.meizu.media.common.utils.OAuthParameter;
import com.meizu.media.utilslibrary.StringUtils2;
import com.meizu.media.video.base.AppConfig;
import com.meizu.media.video.base.online.data.youku.entity.YKBaseEntity;
import com.meizu.media.video.base.online.data.youku.entity.YKLoginItemEntity;
import com.meizu.media.video.base.online.data.youku.entity.YKProxyRequestParamEntity;
import com.meizu.media.video.base.online.data.youku.entity.YKSdkBean;
import com.meizu.media.video.base.util.DeviceIdHelper;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.RequestJsonHelper;
import com.meizu.media.video.base.util.VideoDataStore;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class YKRequestManager {
    private String TAG = "YKRequestManager";
    
    private Context mContext; //context对象由createInstance 传入
    private static YKRequestManager sInstance;
    
    /**
     * 创建单例对象
     */
    public static synchronized void createInstance(Context context) {
        if(null == sInstance) {
            sInstance = new YKRequestManager(context);
        }
    }

    /**
     * Creates the instance from the app context if createInstance was never called; createInstance
     * rechecks under its lock.
     */
    public static YKRequestManager getInstance() {
        if(null == sInstance) {
            createInstance(AppConfig.getAppContext());
        }
        return sInstance;
    }

    private YKRequestManager(Context context) {
        this.mContext = context;
    }

    
    /**
     * The enumerator adds request headers; getOpenFromYK passes one that sets the User-Agent.
     */
    public String doHttpPost(String requestUrl, List<OAuthParameter> params, HttpRequestUtils.HeaderEnumerator enumerator){
        String jsonStr = null;
        jsonStr = HttpRequestUtils.request("POST", requestUrl, params, enumerator, null, false);
        return jsonStr;
    }

    /**
     * Passing null as the varargs makes urlParams itself null, so String.format is skipped and a
     * URL holding percent escapes is sent unchanged.
     */
    public String doHttpGet(String requestUrl,Object... urlParams){
        String jsonStr = null;
        String newUrl = requestUrl;
        if(null != urlParams&&urlParams.length>0){
            newUrl = String.format(requestUrl,urlParams);
        }

        jsonStr = HttpRequestUtils.request("GET", newUrl, null, null, null, false);

        return jsonStr;
    }

    /**
     * Logs in with the given tuid. The result is null when the body is null or empty, so callers
     * must check it before testing it with YKUtil.ifLoginSuccess.
     */
    public YKBaseEntity<YKLoginItemEntity> getLoginFromYK(String tuid){
        YKBaseEntity<YKLoginItemEntity> result = null;
        String jsonStr = null;
        String requestUrl = YKPropertities.getYKloginUrl(tuid);
        Log.d(TAG,"getLoginFromYK url="+requestUrl);
        jsonStr = doHttpGet(requestUrl,null);
        if(null != jsonStr && !jsonStr.equals("")){ //jsonStr非空
            result = JsonParser2.parseObject(jsonStr, new TypeReference<YKBaseEntity<YKLoginItemEntity>>(){});
        }

        return result;
    }

    /**
     * Sends device and app details to the open endpoint as a POST with the custom User-Agent; the
     * reply is only logged and nothing is returned.
     */
    public void getOpenFromYK(){
        String requestUrl = YKPropertities.getYKOpenUrl();
        Log.d(TAG,"getYKOpenUrl url="+requestUrl);
        String pid = AppConfig.appId;
        String imei = DeviceIdHelper.getImei(AppConfig.getAppContext());
        String mac = DeviceIdHelper.getMacAddress(AppConfig.getAppContext());
        String ver = CommonUtil.getVersionName(AppConfig.getAppContext());
        // The current epoch time in milliseconds, as a decimal string.
        String time = "" +System.currentTimeMillis();

        String guid = DeviceIdHelper.getDeviceId(AppConfig.getAppContext());

        String btype = CommonUtil.getEncodedDeviceInfo();

        String os = CommonUtil.getBuildDisplay(AppConfig.getAppContext());

        List<OAuthParameter> params = new ArrayList<OAuthParameter>();
        params.add(new OAuthParameter("pid", pid));
        params.add(new OAuthParameter("imei", imei));
        params.add(new OAuthParameter("mac", mac));
        // deviceid is always the literal NO; the device identifier is sent as guid instead.
        params.add(new OAuthParameter("deviceid", "NO"));
        params.add(new OAuthParameter("ver", ver));
        params.add(new OAuthParameter("time", time));
        params.add(new OAuthParameter("guid", guid));
        params.add(new OAuthParameter("brand", "meizu"));
        params.add(new OAuthParameter("btype", btype));
        params.add(new OAuthParameter("os", os));
        params.add(new OAuthParameter("package", "com.meizu.media.video"));
        String jsonStr = null;
        // HttpPostHeaderEnumerater is an inner class, so this call binds it to this manager.
        jsonStr = doHttpPost(requestUrl, params,new HttpPostHeaderEnumerater(ver));
        // paramsStr exists only for the log line. Pairs are joined as name=encodedValue with '&',
        // and a pair with a null or empty name contributes just its encoded value. Example: pid=1
        // and ver=2 give pid=1&ver=2.
        String paramsStr ="";
        if(params != null && params.size() > 0){
            StringBuilder sb = new StringBuilder();
            for (OAuthParameter parameter : params) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                if (parameter.getName() == null || parameter.getName().length() == 0) {
                    sb.append(parameter.getEncodedValue());
                } else {
                    sb.append(parameter.getName()).append('=').append(
                            parameter.getEncodedValue());
                }
            }
            paramsStr = sb.toString();
        }
        Log.d(TAG,"getOpenFromYK paramsStr="+paramsStr);
        Log.d(TAG,"getOpenFromYK jsonStr="+jsonStr);
    }
    /**
     * Cached result shared across instances. An empty value means not yet built, so the next call
     * to getProxyRequestParamJsonStr rebuilds it.
     */
    private static String sProxyReqJson = "";
    /**
     * Identifiers copied from the stored YKSdkBean; once all three are non-empty they are not read
     * again.
     */
    private String S_UTDID = "";
    private String S_GUID = "";
    private String S_PID = "";
    /**
     * Returns the cached string or builds it. The build gathers device and network values, loads
     * the SDK identifiers if any is missing, fills a YKProxyRequestParamEntity, serializes it with
     * fastjson and URL-encodes it as UTF-8.
     */
    public String getProxyRequestParamJsonStr(){

        if(StringUtils2.isEmpty(sProxyReqJson)) {
            YKProxyRequestParamEntity yRequestParam = new YKProxyRequestParamEntity();
            String imei = DeviceIdHelper.getImei(AppConfig.getAppContext());
            String ver = CommonUtil.getVersionName(AppConfig.getAppContext());
            String btype = CommonUtil.getEncodedDeviceInfo();

            String osVer = CommonUtil.getBuildDisplay(AppConfig.getAppContext());

            String resolution = CommonUtil.getScreenSize(AppConfig.getAppContext());
            String network = CommonUtil.getConnectedTypeName(AppConfig.getAppContext());
            String operateor = CommonUtil.getCarrierName();

            // Reloads only while one of the three identifiers is empty; a null bean leaves them
            // unchanged.
            if(StringUtils2.isEmpty(S_UTDID) || StringUtils2.isEmpty(S_GUID) || StringUtils2.isEmpty(S_PID)){
                YKSdkBean mYykSdkBean = VideoDataStore.getYkSdkBean();
                if(mYykSdkBean != null){
                    S_UTDID = mYykSdkBean.getUtdid();
                    S_GUID = mYykSdkBean.getGuid();
                    S_PID = mYykSdkBean.getPid();
                    // Copies the bean into RequestJsonHelper only in the video app's own package
                    // and only if nothing is saved there yet.
                    if(CommonUtil.isVideoAppPackage() && !RequestJsonHelper.hasYkRequest()){
                        RequestJsonHelper.saveYkRequest(mYykSdkBean);
                    }
                }
            }

            yRequestParam.setPid(S_PID);
            yRequestParam.setImei(imei);
            yRequestParam.setVer(ver);
            yRequestParam.setBrand("meizu");
            yRequestParam.setBtype(btype);
            // os is always the literal android; the OS build string goes in osVer.
            yRequestParam.setOs("android");
            yRequestParam.setAppPackageKey("com.meizu.media.video");
            yRequestParam.setGuid(S_GUID);
            yRequestParam.setOperateor(operateor);
            yRequestParam.setOsVer(osVer);
            yRequestParam.setNetwork(network);
            yRequestParam.setResolution(resolution);
            yRequestParam.setUtdid(S_UTDID);

            String str = JSON.toJSONString(yRequestParam);
            Log.d(TAG,"getProxyHomeRequestParamStr str="+str);
            try {
                // URLEncoder form-encodes the JSON: braces, quotes and colons become percent
                // escapes, so a leading { becomes %7B and each quote becomes %22.
                str = URLEncoder.encode(str, "UTF-8");
                Log.d(TAG,"getProxyHomeRequestParamStr str="+str);

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                // On an encoding failure str becomes null, and that null is stored as the cache
                // value.
                str = null;
            }
            sProxyReqJson = str;
            // If utdid or guid is still missing, the cache is reset to empty, so this call returns
            // empty and the next call rebuilds and retries the SDK bean. A missing pid alone does
            // not reset it.
            if(StringUtils2.isEmpty(S_UTDID) || StringUtils2.isEmpty(S_GUID)){
                sProxyReqJson = "";
            }
        }

        return sProxyReqJson;
    }

    /**
     * Adds a User-Agent of six semicolon-joined parts: a fixed client label, the fixed version
     * 4.7.1, Android, the OS release, the device model, and the app version behind a fixed prefix.
     * Example: OS release 9, model X and app version 5.0 give a string ending in ;Android;9;X;
     * followed by the prefix and 5.0.
     */
    public class HttpGetHeaderEnumerater implements HttpRequestUtils.HeaderEnumerator {

        protected final String mVersionName;

        public HttpGetHeaderEnumerater(String versionName){
            this.mVersionName = versionName;
        }

        @Override
        public void enumerate(HttpRequestUtils.Headers headers) {
            String android = "Youku;";
            String version = Build.VERSION.RELEASE;
            String model = Build.MODEL;
            String build = "meizu_" + mVersionName;
            String userAgent = android + "4." + "7.1" + ";" + "Android" + ";" + version + ";" + model + ";" + build;
            Log.d(TAG, "userAgent=" + userAgent);
            headers.add("User-Agent", userAgent);
        }
    }

    /**
     * Adds no behavior, so POST requests carry the same User-Agent as GET requests.
     */
    public class HttpPostHeaderEnumerater extends HttpGetHeaderEnumerater {
        public HttpPostHeaderEnumerater(String versionName) {
            super(versionName);
        }
    }

    /**
     * Sends a GET to a caller-built URL and only logs the reply; nothing is parsed or returned.
     */
    public void getReportFromYK(String requestUrl){
        Log.d(TAG,"getReportFromYK url="+requestUrl);
        String jsonStr = doHttpGet(requestUrl,null);
        Log.d(TAG,"getReportFromYK jsonStr="+jsonStr);
    }

}
