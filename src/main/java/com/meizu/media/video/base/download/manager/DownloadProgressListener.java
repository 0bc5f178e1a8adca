/*
 * Receives per-task progress, size/speed updates and error codes, each keyed by task id and
 * destination file.
 */
package com.meizu.media.video.base.download.manager;

public interface DownloadProgressListener {
    public void onTaskProgress(final long taskId, final String destFile,
            final int progress);

    public void onTaskSizeChanged(final long taskId, final String destFile,
            final long size, final long writeSize, final int remainSec,
            final int speedBps);

    public void onTaskError(final long taskId, final String destFile,
            final int error);
}
