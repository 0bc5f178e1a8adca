/*
 * Receives download lifecycle events: start, integer progress, each ready segment, and completion.
 */
package com.youku.service.download;

public interface DownloadCallback {
    void onStart();

    void onProgress(int progress);

    void onSegmentReady(DownloadInfo.DownloadSegment segment);

    void onComplete();
}
