/*
 * Sends requests to the remote API and turns the replies into WSBaseEntity objects. A lazily
 * created singleton wraps HttpRequestUtils in doHttpGet and doHttpPost. The three high-level calls
 * take their URLs and parameters from WSPropertities, send the request, and parse the body with
 * JsonParser2 and a TypeReference for the expected payload type. Each of them returns null when
 * the body is null or empty; otherwise it returns whatever the parser yields.
 */
package com.meizu.media.video.base.online.data.weishi;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.TypeReference;
import com.meizu.media.common.utils.HttpRequestUtils;
import com.meizu.media.common.utils.JsonParser2;
import com.meizu.media.common.utils.OAuthParameter;
import com.meizu.media.video.base.AppConfig;
import com.meizu.media.video.base.online.data.weishi.entity.WSBaseEntity;
import com.meizu.media.video.base.online.data.weishi.entity.WSPlayAddressEntity;
import com.meizu.media.video.base.online.data.weishi.entity.WSTokenItemEntity;

import java.util.List;

public class WSRequestManager {
    private String TAG = "WSRequestManager";
    
    /**
     * Stored at construction; when getInstance creates the object, this is the context from
     * AppConfig.getAppContext().
     */
    private Context mContext; //context对象由createInstance 传入
    /**
     * Shared singleton, set once by createInstance and never cleared.
     */
    private static WSRequestManager sInstance;
    
    /**
     * 创建单例对象
     */
    public static synchronized void createInstance(Context context) {
        if(null == sInstance) {
            sInstance = new WSRequestManager(context);
        }
    }

    /**
     * Falls back to the app context when createInstance was never called. The null check is
     * repeated inside the synchronized createInstance, so concurrent first calls build a single
     * instance.
     */
    public static WSRequestManager getInstance() {
        if(null == sInstance) {
            createInstance(AppConfig.getAppContext());
        }
        return sInstance;
    }

    private WSRequestManager(Context context) {
        this.mContext = context;
    }

    
    public String doHttpPost(String requestUrl, List<OAuthParameter> params){
        String jsonStr = null;

        jsonStr = HttpRequestUtils.request("POST", requestUrl, params, null, null, false);

        return jsonStr;
    }

    /**
     * urlParams feed String.format only when a non-empty array is given. Callers here pass null,
     * which makes the array itself null, so the already-encoded URL is sent untouched and its
     * percent escapes are not read as format specifiers.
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
     * Requests a token for the given credentials; WSPropertities replaces any empty credential
     * with its default.
     */
    public WSBaseEntity<WSTokenItemEntity> getTokenFromWS(String appKey, String appSecret){
        WSBaseEntity<WSTokenItemEntity> result = null;
        String jsonStr = null;
        String requestUrl = WSPropertities.getWSTokenUrl(appKey,appSecret);
        Log.d(TAG,"getTokenFromWS url="+WSPropertities.WSRequestUrl.tokenUrl);
        jsonStr = doHttpGet(requestUrl,null);
        // A null or empty body skips parsing and yields null, so callers must null-check the
        // result.
        if(null != jsonStr && !jsonStr.equals("")){ //jsonStr非空
            result = JsonParser2.parseObject(jsonStr, new TypeReference<WSBaseEntity<WSTokenItemEntity>>(){});
        }
        return result;
    }

    /**
     * Fetches the play address; the payload's url field is typed Object in WSPlayAddressEntity, so
     * its form is left to the caller.
     */
    public WSBaseEntity<WSPlayAddressEntity> getWSPlayAddressFromWS(String appKey, String accessToken,
                                                                      String id,String vid,String fmt){
        WSBaseEntity<WSPlayAddressEntity> result = null;
        String jsonStr = null;
        String requestUrl = WSPropertities.getWSPlayAddressUrl(appKey,accessToken,id,vid,fmt);
        Log.d(TAG,"getWSPlayAddressFromWS url="+WSPropertities.WSRequestUrl.playAddressUrl);
        jsonStr = doHttpGet(requestUrl, null);
        if(null != jsonStr && !jsonStr.equals("")){ //jsonStr非空
            result = JsonParser2.parseObject(jsonStr, new TypeReference<WSBaseEntity<WSPlayAddressEntity>>(){});
        }
        return result;
    }

    /**
     * Posts a play report built by getWSPlayVideoReportParam to the fixed report URL and parses
     * the reply with an untyped Object payload.
     */
    public WSBaseEntity<Object> getPlayVideoReportFromWS(String appKey, String accessToken, String idInfos,
                                                              String imei, String appVersion){
        WSBaseEntity<Object> result = null;
        String jsonStr = null;
        String requestUrl = WSPropertities.getWSPlayVideoReportUrl();
        Log.d(TAG,"getWSPlayVideoReportFromWS url="+requestUrl);
        List<OAuthParameter> params = WSPropertities.getWSPlayVideoReportParam(appKey,accessToken,idInfos,imei,appVersion);
        jsonStr = doHttpPost(requestUrl, params);
        Log.d(TAG,"getWSPlayVideoReportFromWS jsonStr="+jsonStr);
        if(null != jsonStr && !jsonStr.equals("")){ //jsonStr非空
            result = JsonParser2.parseObject(jsonStr, new TypeReference<WSBaseEntity<Object>>(){});
        }
        return result;
    }
}
