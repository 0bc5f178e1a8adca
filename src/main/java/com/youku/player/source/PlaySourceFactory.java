/*
 * Picks how a video's play info is obtained. A cached copy goes to LocalPlaySource; otherwise the
 * global Profile.isUseUPS flag chooses between UpsPlaySource and GoPlaySource.
 */
package com.youku.player.source;

import com.draralor.utils.LOG_MODULE;
import com.draralor.utils.Profile;
import com.draralor.utils.SDKLogger;
import com.youku.player.module.PlayVideoInfo;

public class PlaySourceFactory {

    private static final LOG_MODULE logModule = LOG_MODULE.PLAY_FLOW;

    public static PlaySource create(PlayVideoInfo playVideoInfo){
        // Null input returns null, so callers must check the result before calling load.
        if (playVideoInfo == null){
            SDKLogger.e(logModule, "playVideoInfo == null");
            return null;
        }
        if (playVideoInfo.isCache()){ // 缓存
            return new LocalPlaySource(playVideoInfo);
        }else if(Profile.isUseUPS){
            return new UpsPlaySource(playVideoInfo);
        }else {
            return new GoPlaySource(playVideoInfo);
        }
    }
}
