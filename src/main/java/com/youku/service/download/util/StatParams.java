/*
 * Holds process-wide statistics values as public static fields: the query string made by
 * buildQueryParams, the open-API host and its default, and a last request time. buildQueryParams
 * copies identifiers from AnalyticsConfig, Profile and DeviceUtil at the moment it runs. Those
 * must be filled first, or the string keeps whatever they held then.
 */
package com.youku.service.download.util;

import android.text.TextUtils;

import com.draralor.utils.LOG_MODULE;
import com.draralor.utils.Profile;
import com.draralor.utils.SDKLogger;
import com.youku.analytics.data.AnalyticsConfig;
import com.youku.util.DeviceUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 存放统计信息的静态变量
 * 
 */
public class StatParams {
    
    public static String queryParams;
    
    public static String openApiHost = "http://openapi.mobile.example";
    /**
     * Takes openApiHost's value when the class initializes, so later changes to openApiHost leave
     * this default unchanged.
     */
    public static final String defaultOpenApiHost = openApiHost;
    
    public static long lastRequestTime = 0;
    
    public static void buildQueryParams() {
        StringBuilder params = new StringBuilder();
        
        
        params.append("pid=").append("PID_PLACEHOLDER");
        // guid is left out when it is null or empty, but mac and imei are always appended. For
        // example, an empty mac gives "&mac=". Only mac is URL-encoded; guid and ver are appended
        // as they are.
        if (!TextUtils.isEmpty(AnalyticsConfig.guid)) {
            params.append("&guid=").append(AnalyticsConfig.guid);
        }
        params.append("&mac=").append(urlEncode(AnalyticsConfig.mac) );
        
        params.append("&imei=").append(DeviceUtil.formatImei(AnalyticsConfig.imei));
        
        params.append("&ver=").append(Profile.APP_VERSION);
        
        queryParams = params.toString();
        SDKLogger.d(LOG_MODULE.NETWORK, queryParams);
    }
    
    public static String urlEncode(String Src) {
        // Returns "" for null or empty input and when encoding throws. UTF-8 is always available
        // in Java, so the encoding exception does not happen in practice.
        String Des = "";
        if (Src == null || Src.length() == 0)
            return "";

        try {
            Des = URLEncoder.encode(Src, "UTF-8");
        } catch (UnsupportedEncodingException e) {

        } catch (NullPointerException e1) {

        }
        return Des;
    }
}
