/*
 * Turns a batch of video ids into download records for DownloadManager2. The constructor builds
 * one pending DownloadInfo per vid and claims that vid in the static tempCreateData map. run()
 * then checks free space, creates each record, toasts a summary, broadcasts the results and asks
 * the manager to start a new task. onTaskCompleted releases the claimed vids and empties the
 * batch, so the list built by the constructor is consumed by a single run.
 */
package com.youku.service.download;

import android.content.Context;
import android.content.Intent;

import com.draralor.utils.LOG_MODULE;
import com.draralor.utils.Profile;
import com.draralor.utils.SDKLogger;
import com.torrilin.base.Dragonball;
import com.torrilin.thread.DBThread;
import com.youku.config.LanguageConfig;
import com.youku.service.download.util.TipsInvoker;
import com.youku.service.download.util.TipsToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FileCreateTask implements Runnable {
    private static final LOG_MODULE TAG = LOG_MODULE.DOWNLOAD;

    private static final String THUMBNAIL_CREATE_GROUP = "thumbnail_create";

    /**
     * Vids claimed by batches that have not yet completed, shared by all instances. Only the keys
     * are used, so a vid requested again before its batch finishes is skipped.
     */
    public static Map<String, String> tempCreateData;

    private DownloadManager2 downloadManager;

    private ArrayList<DownloadInfo> download_temp_infos;

    private int successCount = 0;

    private int failCount = 0;

    private int format = 5;

    private String language = "default";

    private String path = "";

    /**
     * titles and, when non-null, playlistPwd are read at the same index as vids, so they need at
     * least vids.length entries. init runs first because every record copies its format, language
     * and path.
     */
    public FileCreateTask(String[] vids, String[] titles, String[] playlistPwd) {
        init();
        int length = vids.length;
        for (int i = 0; i < length; i++) {
            createDownloadInfo(vids[i], titles[i],
                    playlistPwd == null ? null : playlistPwd[i]);
        }
    }

    private void init() {
        downloadManager = DownloadManager2.getInstance();
        format = downloadManager.getDefinition();
        // The cache-language preference is used directly as an index into LanguageConfig.languages.
        language = LanguageConfig.languages[downloadManager
                .getCachePreferLanguage()].code;
        path = downloadManager.getCurrentDownloadPath();

        if (download_temp_infos == null) {
            download_temp_infos = new ArrayList<DownloadInfo>();
        }

        if (tempCreateData == null) {
            tempCreateData = new HashMap<String, String>();
        }
    }

    private void createDownloadInfo(String vid, String title, String playlistPwd) {
        SDKLogger.d(TAG, "Create DownloadInfo: title:" + title + "/vid:" + vid);

        // This also drops a duplicate within the same vids array, so the batch can end up smaller
        // than the input.
        if (tempCreateData.containsKey(vid)) {
            SDKLogger.e(TAG, "Create DownloadInfo: contains key " + vid);
            return;
        }

        DownloadInfo info = new DownloadInfo();
        info.setState(DownloadInfo.STATE_INIT);
        info.videoid = vid;
        info.title = title;
        info.format = format;
        info.language = language;
        // This is plain concatenation: path "/a/" and vid "v1" give "/a/v1/", so path needs a
        // trailing separator.
        info.savePath = path + info.videoid + "/";
        info.password = playlistPwd;
        info.isEncryption = true;
        info.versionCode = Profile.APP_VERSION_CODE;

        download_temp_infos.add(info);
        tempCreateData.put(info.videoid, "");
    }

    @Override
    public void run() {
        // With no space, the batch is dropped: tip 3 is shown, the pending vids are released and
        // startNewTask is not called.
        if (!DownloadUtils.hasEnoughSpace(0l)) {
            TipsInvoker.showTips(3);
            onTaskCompleted();
            return;
        }

        createDownloadFile();
        showTaskResult();

        // showTaskResult must run before this call, because this call clears the list and the
        // counters that showTaskResult reads.
        onTaskCompleted();

        downloadManager.startNewTask();
    }

    /**
     * Each record ends in exactly one of the two counters and gets one per-record broadcast. A vid
     * the manager already holds gets exception id 26 if it is downloading and 25 otherwise, each
     * with its own toast.
     */
    private void createDownloadFile() {
        for (DownloadInfo info : download_temp_infos) {
            if (downloadManager.hasDownloadInfo(info.videoid)) {
                failCount++;
                if (downloadManager.isDownloading(info.videoid))
                    handleException(info, 26);
                else
                    handleException(info, 25);

                SDKLogger.d(TAG, "DownloadFlow already exist="
                        + info.toString());
                onOneFileCreateFailed(info);
                continue;
            }

            if (initDownloadInfo(info)) {
                info.setState(DownloadInfo.STATE_WAITING);
                successCount++;
                SDKLogger.d(TAG, "DownloadFlow success=" + info.taskId);
                onOneFileCreateSuccess(info);
            } else {
                failCount++;
                SDKLogger.d(TAG, "DownloadFlow fail=" + info.toString());
                onOneFileCreateFailed(info);
            }
        }
    }

    /**
     * Returns true only if fillInfoWithUps and makeDownloadInfoFile both succeed, and only then
     * writes the playlist and registers the record. The thumbnail job is queued as soon as
     * fillInfoWithUps succeeds, so it runs asynchronously even when the file write then fails.
     */
    private boolean initDownloadInfo(DownloadInfo info) {
        boolean ret = false;

        info.createTime = getCurrentTimeThreadSafe();
        info.taskId = String.valueOf(info.createTime);

        if (DownloadUtils.fillInfoWithUps(info)) {
            getCreateThumbnailThread().start(new Runnable() {
                @Override
                public void run() {
                    DownloadUtils.createVideoThumbnail(info);
                }
            });
            if (DownloadUtils.makeDownloadInfoFile(info, true)) {
                DownloadUtils.writePlaylist(info);
                downloadManager.addDownloadInfo(info);
                ret = true;
            }
        }
        return ret;
    }

    private void onOneFileCreateSuccess(DownloadInfo info) {
        Context context = Profile.getContext();
        context.sendBroadcast(
                new Intent("com.youku.service.download.ACTION_CREATE_DOWNLOAD_ONE_READY")
                        .putExtra("video_id", info.videoid));
    }

    private void onOneFileCreateFailed(DownloadInfo info) {
        Intent intent = new Intent("com.youku.service.download.ACTION_CREATE_DOWNLOAD_ONE_FAILED");
        intent.putExtra("video_id", info.videoid);
        intent.putExtra("exception_id", info.exceptionId);
        Context context = Profile.getContext();
        context.sendBroadcast(intent);
    }

    /**
     * Called on both return paths of run(), so claimed vids are released even when space ran out.
     * The list and counters are reset only after the ALL_READY broadcast has been sent.
     */
    private void onTaskCompleted() {
        for (DownloadInfo info : download_temp_infos) {
            tempCreateData.remove(info.videoid);
        }
        Intent intent = new Intent(
                "com.youku.service.download.ACTION_CREATE_DOWNLOAD_ALL_READY");
        // The batch includes failed entries, carrying state 2 and their exceptionId.
        // A copy: the list is cleared below, and a receiver in this process may get the same object.
        intent.putParcelableArrayListExtra("infos", new ArrayList<DownloadInfo>(download_temp_infos));
        Context context = Profile.getContext();
        context.sendBroadcast(intent);

        download_temp_infos.clear();
        successCount = 0;
        failCount = 0;
    }

    private void handleException(DownloadInfo info, int ex_id) {
        if (info != null) {
            info.setState(DownloadInfo.STATE_EXCEPTION);
            info.setExceptionId(ex_id);
        }
        TipsToast.showTips(DownloadInfo.getExceptionInfo(ex_id));
    }
    
    /**
     * If every record succeeded, it toasts the count, or shows nothing for an empty batch. If the
     * batch held a single failed record, it toasts that record's exception text when non-empty.
     * Otherwise it shows a summary with S and F replaced, so 2 successes and 1 failure put 2 and 1
     * in the text.
     */
    private void showTaskResult() {
        int total = download_temp_infos.size();
        if (total == successCount) {
            if (successCount > 0) {
                TipsToast.showTips(String.format("%d个视频已添加下载", successCount));
            }
        } else if (total == 1) {
            DownloadInfo info = download_temp_infos.get(0);
            String tip = info.getExceptionInfo();
            if (tip.length() != 0) {
                TipsToast.showTips(tip);
            }
        } else {
            TipsToast.showTips("S个正下载，F个不明原因失败"
                    .replace("S", String.valueOf(successCount))
                    .replace("F", String.valueOf(failCount)));
        }
    }

    private static long lastTaskCreatTime = 0l;

    /**
     * If the clock still shows the millisecond returned last time, it sleeps 10 ms and rereads it:
     * with last 1000 and now 1000, it returns about 1010, so back-to-back taskIds normally differ.
     * An interrupt cuts the sleep short, but the finally block still rereads the clock.
     */
    private static synchronized long getCurrentTimeThreadSafe() {
        long time = System.currentTimeMillis();
        if (lastTaskCreatTime == time) {
            SDKLogger.d(TAG, "lastTaskCreatTime == time:" + time);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                time = System.currentTimeMillis();
                SDKLogger.d(TAG, "time:" + time);
            }
        }
        lastTaskCreatTime = time;
        return time;
    }

    /**
     * Fetches the DBTHREAD artifact and tags it with the thumbnail group on every call.
     */
    private DBThread getCreateThumbnailThread() {
        DBThread thread = (DBThread) Dragonball.getArtifact("DBTHREAD");
        thread.setGroupName(THUMBNAIL_CREATE_GROUP);
        return thread;
    }
}
