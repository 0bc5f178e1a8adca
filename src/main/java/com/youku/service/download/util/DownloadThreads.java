/*
 * Hands out DBThread objects fetched from Dragonball under the "DBTHREAD" key, each tagged with a
 * group name for the kind of download or file work it runs. The background variants use the same
 * group names as the video and video-segment tasks, but also call cancelGroup(true) on the thread.
 * Only the segment task sets a concurrency.
 */
package com.youku.service.download.util;

import com.torrilin.base.Dragonball;
import com.torrilin.thread.DBThread;

public class DownloadThreads {
    
    private static final String VIDEO_DOWNLOAD = "video_download";
    
    private static final String VIDEO_SEG_DOWNLOAD = "video_seg_download";
    
    private static final String SUBTITLE_DOWNLOAD = "subtitle_download";
    
    private static final String FILE_OPERATE = "file_operate";
    
    private static final String FILE_CREATE = "file_create";
    
    public static DBThread fileCreateTask() {
        // The artifact is cast directly, so anything other than a DBThread registered under
        // "DBTHREAD" throws ClassCastException here.
        final DBThread thread = (DBThread) Dragonball.getArtifact("DBTHREAD");
        thread.setGroupName(FILE_CREATE);
        return thread;
    }
    
    public static DBThread fileOperateTask() {
        final DBThread thread = (DBThread) Dragonball.getArtifact("DBTHREAD");
        thread.setGroupName(FILE_OPERATE);
        return thread;
    }
    
    public static DBThread subtitleDownloadTask() {
        final DBThread thread = (DBThread) Dragonball.getArtifact("DBTHREAD");
        thread.setGroupName(SUBTITLE_DOWNLOAD);
        return thread;
    }
    
    /**
     * concurrency is passed to setConcurrency unchanged; this method does no range check on it.
     */
    public static DBThread videoSegDownloadTask(int concurrency) {
        final DBThread thread = (DBThread) Dragonball.getArtifact("DBTHREAD");
        thread.setGroupName(VIDEO_SEG_DOWNLOAD);
        thread.setConcurrency(concurrency);
        return thread;
    }
    
    /**
     * Uses the same group as videoSegDownloadTask and differs only by cancelGroup(true). What that
     * flag does is decided inside DBThread.
     */
    public static DBThread backgroundVideoSegTask() {
        final DBThread thread = (DBThread) Dragonball.getArtifact("DBTHREAD");
        thread.setGroupName(VIDEO_SEG_DOWNLOAD);
        thread.cancelGroup(true);
        return thread;
    }
    
    public static DBThread videoDownloadTask() {
        final DBThread thread = (DBThread) Dragonball.getArtifact("DBTHREAD");
        thread.setGroupName(VIDEO_DOWNLOAD);
        return thread;
    }

    /**
     * Same group as videoDownloadTask, with cancelGroup(true) added, mirroring
     * backgroundVideoSegTask.
     */
    public static DBThread backgroundVideoTask() {
        final DBThread thread = (DBThread) Dragonball.getArtifact("DBTHREAD");
        thread.setGroupName(VIDEO_DOWNLOAD);
        thread.cancelGroup(true);
        return thread;
    }
    
}
