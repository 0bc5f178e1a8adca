/*
 * Looks up a video's saved download info by scanning each download root path for a folder named
 * after the vid, but only after checking that storage volumes exist. hasStorage loads the volume
 * list into the shared volumes field, findDownloadInfo depends on it, and the other lookups
 * delegate to findDownloadInfo.
 */
package com.youku.service.download;

import android.content.Context;

import com.youku.util.StorageUtils;
import com.youku.util.StorageUtils.StorageStats;

import java.util.ArrayList;

/**
 * 提供下载信息查找及存储检查等公共方法
 */
abstract public class BaseDownloadManager implements DownloadPaths{

    public final boolean hasDownloadInfo(String vid) {
        return findDownloadInfo(vid) != null;
    }

    public final boolean isDownloading(String vid) {
        DownloadInfo info = findDownloadInfo(vid);
        return info != null && info.getState() == DownloadInfo.STATE_FINISH;
    }

    /**
     * Returns the first non-cancelled info in root-path order: with roots A/ and B/ and vid x,
     * A/x/ is tried before B/x/, and a cancelled entry in A/x/ is skipped. Returns null when there
     * is no storage or no match.
     */
    public final DownloadInfo findDownloadInfo(String vid) {

        if (hasStorage()) {
            ArrayList<String> volumePaths = StorageUtils.getDownloadRootPaths();
            for (int i = 0; i < volumePaths.size(); i++) {
                String path = volumePaths.get(i) + vid + "/";
                DownloadInfo info = DownloadUtils.createDownloadInfoByFile(path);
                if (info != null && info.state != DownloadInfo.STATE_CANCEL)
                    return info;
            }
        }
        return null;
    }

    public Context context;
    protected ArrayList<StorageStats> volumes;
    public boolean hasStorage(){
        try {
            // The list is cached once it loads; a null result is fetched again on the next call.
            if (volumes == null) {
                volumes = StorageUtils.getStorageVolumes();
            }
            if (volumes == null || volumes.size() == 0) {
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
