package com.youku.phone.player.meizu.danmaku.service;

import com.youku.danmaku.service.DanmakuApiConfig;
import com.youku.phone.player.meizu.danmaku.util.Log;

public class ServiceDomain {

    public static final String OFFICIAL_OPENAPI_V3 = "https://openapi.youku.com/router/rest.json";
    public static final String TEST_OPENAPI_V3 = "http://test-api.example/router/rest.json";

    public static final String TEST2_OPENAPI_V3 = "http://preview-api.example/router/rest.json";

    private static boolean mIsDebug = false;

    /**
     * Empty until a constructor or setDebug runs. getServiceDomain does not initialize it itself.
     */
    private static String DANMAKU_SERVICE_DOMAIN = "";
    
    public ServiceDomain() {
        setServiceDomain();
    }

    /**
     * mIsDebug is static, so this constructor changes it for every caller.
     */
    public ServiceDomain(boolean isDebug) {
        mIsDebug = isDebug;
        setServiceDomain();
    }

    public static void setDebug(boolean isDebug) {
        mIsDebug = isDebug;

        setServiceDomain();
    }

    /**
     * The danmaku API's address: the setting "danmaku.api.host" (a system property) with the router
     * path, else the official endpoint. mIsDebug is only logged and never changes the domain.
     */
    private static void setServiceDomain() {
        Log.d("setServiceDomain mIsDebug = " + mIsDebug + "  BuildConfig.DEBUG = false");
        String host = System.getProperty("danmaku.api.host");
        DANMAKU_SERVICE_DOMAIN = host == null ? OFFICIAL_OPENAPI_V3 : host + DanmakuApiConfig.PATH;
    }

    public static String getServiceDomain() {
        return DANMAKU_SERVICE_DOMAIN;
    }

}
