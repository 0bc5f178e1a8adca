/*
 * Storage path constants, built once when the interface is first used, so Profile's context must
 * already be set by then. downloadDirPath takes the Android data path only when Profile.isHuawei
 * is true.
 */
package com.youku.service.download;

import com.draralor.utils.Profile;

/**
 * 文件下载路径配置接口
 */
public interface DownloadPaths {

    /**
     * 华为手机使用此路径
     */
    public final static String androidDataPath = "/" + "Android" + "/" + "data" + "/" + Profile.getContext().getPackageName() + "";
    public final static String videoCachePath = "/" + Profile.getContext().getPackageName() + "/videocache/";
    public final static String downloadDirPath = Profile.isHuawei ? androidDataPath : "/Movies/download/";

}
