/*
 * Loads the pending statistics URLs and starts one StatisticsPostTask for each. Loading removes
 * them from the store before any task runs.
 */
package com.youku.statistics;

import android.content.Context;

import java.util.ArrayList;

/**
 * 上传缓存的统计URL
 * 
 */
public class LogUploader {
    public void uploadCachedLogs(Context context) {
        ArrayList<String> urls = CachedUrlStore.loadPendingUrls(context);
        // loadPendingUrls returns null when there is nothing stored, so the null check is what
        // prevents a crash.
        if (urls != null && !urls.isEmpty()) {
            for (String url : urls) {
                new StatisticsPostTask(url, context).execute();
            }
        }
    }
}
