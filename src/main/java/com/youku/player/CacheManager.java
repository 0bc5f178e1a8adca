/*
 * Starts the native network video cache on a new background thread and reports whether that setup
 * has finished. The static cacheState is shared by every call: 0 before any init, 1 while the
 * thread runs, and 2 once the user agent is set and the cache has started. The thread chooses the
 * cache path and a size in MB from the requested capacity and the free external space.
 */
package com.youku.player;

import android.content.Context;
import android.os.Environment;

import com.draralor.utils.LOG_MODULE;
import com.draralor.utils.Profile;
import com.draralor.utils.SDKLogger;
import com.youku.player.analytics.JsonHelper;
import com.youku.uplayer.NetCache;

import java.io.File;

public class CacheManager {

    private static final LOG_MODULE logModule = LOG_MODULE.PLAY_FLOW;

    private static int cacheState = 0;

    /**
     * Holder for instance.
     */
    private static final class InstanceHolder {
        public static final CacheManager INSTANCE = new CacheManager();
    }

    public static CacheManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public int startCache(String cachePath, long maxMBytes) {
        return NetCache.start(cachePath, maxMBytes);
    }

    public void setUserAgent(String userAgent) {
        NetCache.SetUserAgent(userAgent);
    }

    public boolean isCacheReady() {
        return cacheState == 2;
    }

    public void initCache(final Context context, final int maxCapacity) {
        cacheState = 1;
        new Thread(new Runnable() {

            @Override
            public void run() {
                int cacheCapacity = 300;
                String cachePath = "";

                File dir = context.getExternalCacheDir();
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && dir != null) {
                    cachePath = dir.getAbsolutePath() + "/youku_video_cache";
                    //计算sdcard上的剩余空间（单位：MB）
                    int freeSpace = (int) (JsonHelper.getSdcardFreeSpace() / 1024L / 1024L);
                    SDKLogger.d(logModule, "sdcard剩余大小为(MB):" + freeSpace);
                    //外部缓存根据得到的最大容量和计算的最大可用空间采取小值
                    if (maxCapacity > 0) {
                        if (maxCapacity > 32) {
                            // Positive requests are clamped to 32..300 MB: 20 gives 32, 150 stays
                            // 150, and 500 gives 300; zero or less keeps the 300 default.
                            cacheCapacity = (maxCapacity <= 300) ? maxCapacity : 300;
                        } else {
                            cacheCapacity = 32;
                        }
                    }
                    // Free space caps the size: with 100 MB free, 300 becomes 100.
                    cacheCapacity = (cacheCapacity > freeSpace) ? freeSpace : cacheCapacity;
                } else {
                    // Without mounted storage or a cache dir, startCache gets an empty path and
                    // capacity 0.
                    cacheCapacity = 0;
                }
                //初始化网络缓存接口
                CacheManager.getInstance().setUserAgent(Profile.USER_AGENT);
                CacheManager.getInstance().startCache(cachePath, cacheCapacity);
                cacheState = 2;
            }

        }).start();
    }

}
