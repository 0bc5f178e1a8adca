package com.youku.service.download;

/**
 * What the download engine (DownloadManager2) and each task's listener tell the download service:
 * the task list changed, or one task's state, progress or completion.
 */
public interface DownloadStateCallback {
    void onDataChanged();

    void onStateChanged(DownloadInfo info);

    void onChanged(DownloadInfo info);

    void onFinish(DownloadInfo info);
}
