/*
 * Works on local video data through a Context. batchDeleteByIds removes media file rows by id in
 * one ContentResolver batch. getCachedTaskKeys builds keys for videos that are downloading or
 * already cached by merging live tasks from DownloadManagerProxy with items from CachedDbManager.
 * A failed batch yields 0, and a failed key scan yields the keys gathered so far.
 */
package com.meizu.media.video.base.local.data;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.OperationApplicationException;
import android.net.Uri;
import android.os.RemoteException;
import android.util.Log;

import com.meizu.media.video.base.db.dbhelper.CachedDbManager;
import com.meizu.media.video.base.download.DownloadManagerProxy;
import com.meizu.media.video.base.download.common.CachedItem;
import com.meizu.media.video.base.download.common.DownloadTaskInfo;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.Constant;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;

public class LocalVideoHelper {
    private static final String TAG = "LocalVideoHelper";
    private static final Uri mediaUri = Constant.StoragePaths.filesUri;
    private static final Uri downloadUri = Constant.StoragePaths.downloadsUri;
    public static final String defaultStorage = Constant.getDefaultDirectory();

    private Context context;

    public LocalVideoHelper(Context context) {
        this.context = context;

    }

    /**
     * 按id批量删除媒体文件记录
     */
    public int batchDeleteByIds(ArrayList<Integer> ids) {
        // Null or empty ids skip the resolver and return 0.
        if (ids != null && ids.size() > 0) {
            ContentResolver resolver = context.getContentResolver();
            Uri contentUri = mediaUri;
            try {
                ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();
                long beginTime = System.currentTimeMillis();
                Log.d(TAG, "begintime=" + beginTime + operationList.size());
                // Builds one delete operation per id, each matching a single _id, so every delete
                // reaches the provider in one applyBatch call.
                for (Integer idInteger : ids) {
                    long id = idInteger.intValue();
                    ContentProviderOperation operation = ContentProviderOperation.newDelete(contentUri)
                            .withSelection("_id=?", new String[] {String.valueOf(id)}).build();
                    operationList.add(operation);
                    Log.d(TAG, "batchDeleteByIds id=" + id);
                }
                // The batch goes to the media authority. On RemoteException or
                // OperationApplicationException the stack trace is printed and 0 is returned.
                resolver.applyBatch("media", operationList);
                long endTime = System.currentTimeMillis();
                Log.d(TAG, "endtime=" + endTime + operationList.size());

                // Returns the number of operations sent, not the rows actually deleted, so ids 3,
                // 7 and 9 give 3 even if no row exists.
                return operationList.size();
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (OperationApplicationException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * 获取已缓存的数据Key集合
     */
    public ArrayList<String> getCachedTaskKeys(int channel[]) {
        ArrayList<String> stringArrayList = new ArrayList<String>();
        try {
            // 收集未完成下载任务的key，遇并发修改时重试
            boolean isConcurrentModification = true;
            List<DownloadTaskInfo> taskList = null;
            // The whole task scan restarts whenever iteration hits a
            // ConcurrentModificationException, with no retry limit. Keys added before the failure
            // stay in the list, and the contains check keeps the rerun from duplicating them.
            while (isConcurrentModification) {
                try {
                    isConcurrentModification = false;
                    taskList = DownloadManagerProxy.getInstance().getAllTaskInfo();
                    if (taskList != null) {
                        for (DownloadTaskInfo downloadTaskInfo : taskList) {
                            if (downloadTaskInfo != null) {
                                // Tasks in state 5 or 6 are left out. Each other task gives a key
                                // made of its source type, an underscore and its CP video id.
                                if (downloadTaskInfo.mState != 5
                                        && downloadTaskInfo.mState != 6) {
                                    String key = downloadTaskInfo.mSourceType + "_"
                                            + CommonUtil.getCpVid(downloadTaskInfo.mMmsid, downloadTaskInfo.mSourceType);
                                    if (!stringArrayList.contains(key)) {
                                        stringArrayList.add(key);
                                    }
                                }
                            }
                        }
                    }
                } catch (ConcurrentModificationException e) {
                    isConcurrentModification = true;
                }
            }
            // Each cached item from the given channels adds cp_cpVid plus a copy ending in
            // _cached; for example, cp "a" and cpVid "1" give "a_1" and "a_1_cached". A key
            // already added by a download task gets no _cached copy.
            List<CachedItem> cachedItems = CachedDbManager.getInstance().getItemsByChannels(channel);
            for (CachedItem item : cachedItems) {
                if (item.cp != null && item.cpVid != null) {
                    String key = item.cp + "_" + item.cpVid;
                    if (!stringArrayList.contains(key)) {
                        stringArrayList.add(key);
                        stringArrayList.add(key + "_cached");
                    }
                } else if (item.title != null && !stringArrayList.contains(item.title)) {
                    stringArrayList.add(item.title);
                    stringArrayList.add(item.title + "_cached");
                }
            }
        } catch (Exception e) {
        }
        // Any exception ends the collection silently, and the keys gathered so far are returned.
        return stringArrayList;
    }
}
