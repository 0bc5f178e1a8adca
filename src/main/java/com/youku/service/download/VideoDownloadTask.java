/*
 * Runs the download of one video: start() submits run() to a DBThread. run() validates the
 * DownloadInfo, applies network and disk-space checks, prepares the encryption header, optionally
 * starts the subtitle download, and launches one VideoSegDownloadTask per unfinished segment.
 * Segment tasks read sizes, paths and the header through the DownloadInfoSource methods and report
 * back through mVideoSegDownloadTaskListener. Its callbacks lock this task, ignore anything after
 * cancel and post events to mMainThreadHandler, which calls StateListener. cancel() sets the
 * mIsCancel flag that both run() and the callbacks check under the same lock.
 */
package com.youku.service.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.draralor.utils.HwLogger;
import com.draralor.utils.LOG_MODULE;
import com.draralor.utils.Profile;
import com.draralor.utils.SDKLogger;
import com.torrilin.thread.DBThread;
import com.youku.service.download.DownloadInfo.DownloadSegment;
import com.youku.service.download.util.DownloadThreads;
import com.youku.service.download.util.TipsInvoker;
import com.youku.service.net.NetworkUtil;
import com.youku.uplayer.EncryptHeaderInfo;
import com.youku.uplayer.UEncrypt;

import java.util.ArrayList;

public class VideoDownloadTask implements DownloadInfoSource, Runnable {
    /**
     * Minimum gap in milliseconds between progress notifications sent from onComplete.
     */
    private static final int UPDATE_PROGRESS_INTERVAL = 500;

    private static final int MSG_TASK_START = 0;

    private static final int MSG_TASK_EXCEPTION = 1;

    private static final int MSG_TASK_FINISH = 2;

    private static final LOG_MODULE TAG = LOG_MODULE.DOWNLOAD;

    /**
     * Set by cancel() and read under this task's lock by run() and by every segment callback; once
     * it is set, callbacks drop their reports.
     */
    private boolean mIsCancel = false;

    /**
     * Thread obtained in start() from DownloadThreads; cancel() cancels it and clears this field.
     */
    private DBThread mRunningThread;

    private long mUpdateProgressTimeStamp = 0;

    private final DownloadInfo mDownloadInfo;

    private StateListener mStatelistener;

    public VideoDownloadTask(DownloadInfo downloadInfo,
            StateListener stateListener) {
        this.mDownloadInfo = downloadInfo;
        this.mStatelistener = stateListener;
    }

    public interface StateListener {
        void onStart(VideoDownloadTask task, DownloadInfo info);

        void onException(int exception_id);

        void onFinish(DownloadInfo videoInfo);
    }

    /**
     * Bound to the main looper, so StateListener callbacks run on the main thread whichever
     * segment thread reported them.
     */
    private Handler mMainThreadHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_TASK_START:
                mStatelistener.onStart(VideoDownloadTask.this, mDownloadInfo);
                break;
            case MSG_TASK_EXCEPTION:
                mStatelistener.onException(msg.arg1);
                break;
            case MSG_TASK_FINISH:
                mStatelistener.onFinish(mDownloadInfo);
                break;
            default:
                SDKLogger.d(TAG, "mHandler --> unknown msg.");
            }
        }
    };

    /**
     * Shared by all segment tasks of this video. Every callback synchronizes on the outer task, so
     * checks of mIsCancel and updates of mDownloadInfo do not interleave between segments.
     */
    private DownloadCallback mVideoSegDownloadTaskListener = new DownloadCallback() {
        @Override
        public void onStart() {
            // onStart stops the whole task and returns the record to STATE_WAITING without telling
            // the listener.
            synchronized (VideoDownloadTask.this) {
                if (!VideoDownloadTask.this.isCancel()) {
                    VideoDownloadTask.this.cancel();
                    mDownloadInfo.setState(DownloadInfo.STATE_WAITING);
                } else {
                    SDKLogger.i(TAG,
                            "mVideoSegDownloadTaskListener onWaiting --> task has been canceled, taskId="
                                    + mDownloadInfo.taskId);
                }
            }
        }

        @Override
        public void onProgress(int errorId) {
            // Cancelling first means only the first error reported by any segment reaches the
            // listener; the error id travels in arg1.
            synchronized (VideoDownloadTask.this) {
                if (!VideoDownloadTask.this.isCancel()) {
                    VideoDownloadTask.this.cancel();
                    mDownloadInfo.setExceptionId(errorId);
                    mDownloadInfo.setState(DownloadInfo.STATE_EXCEPTION);
                    Message msg = mMainThreadHandler.obtainMessage(MSG_TASK_EXCEPTION);
                    msg.arg1 = errorId;
                    mMainThreadHandler.sendMessage(msg);
                } else {
                    SDKLogger.i(TAG,
                            "mVideoSegDownloadTaskListener onException --> task has been canceled, taskId="
                                    + mDownloadInfo.taskId);
                }
            }
        }

        @Override
        public void onSegmentReady(DownloadInfo.DownloadSegment segment) {
            synchronized (VideoDownloadTask.this) {
                if (!VideoDownloadTask.this.isCancel()) {
                    // The segment whose id is 1 makes the video playable, and the info file is
                    // rewritten to record that.
                    if (segment.id == 1) {
                        mDownloadInfo.canPlay = true;
                        DownloadUtils.makeDownloadInfoFile(mDownloadInfo, false);
                    }
                    // Completion is detected when downloadedSize, summed in onComplete, equals
                    // size. The progress notice goes out before STATE_FINISH, so the final figure
                    // is not lost to the throttle.
                    if (mDownloadInfo.downloadedSize == mDownloadInfo.size) {
                        SDKLogger.d(TAG,
                                "vid: " + mDownloadInfo.videoid
                                        + "下载完成, 大小 downloadedSize= "
                                        + mDownloadInfo.downloadedSize);
                        mDownloadInfo.notifyProgressChanged();
                        mDownloadInfo.setState(DownloadInfo.STATE_FINISH);
                        VideoDownloadTask.this.cancel();
                        mMainThreadHandler.sendEmptyMessage(MSG_TASK_FINISH);
                    }
                } else {
                    SDKLogger.i(TAG,
                            "mVideoSegDownloadTaskListener onCompleted --> task has been canceled, taskId="
                                    + mDownloadInfo.taskId);
                }
            }
        }

        @Override
        public void onComplete() {
            synchronized (VideoDownloadTask.this) {
                if (!VideoDownloadTask.this.isCancel()) {
                    // Recomputes downloadedSize from every segment's curPosition rather than
                    // adding a delta, so repeated calls from different segments give the same
                    // total.
                    long size = 0;
                    ArrayList<DownloadSegment> segInfos = mDownloadInfo.segInfos;
                    int len = segInfos.size();
                    for (int i = 0; i < len; i++) {
                        size += segInfos.get(i).curPosition;
                    }
                    mDownloadInfo.downloadedSize = size;
                    long current = System.currentTimeMillis();
                    // With the last notice at 1000 ms, a call at 1300 updates the size silently
                    // and a call at 1600 sends a notice.
                    if (current - mUpdateProgressTimeStamp > UPDATE_PROGRESS_INTERVAL) {
                        mDownloadInfo.notifyProgressChanged();
                        mUpdateProgressTimeStamp = current;
                    }
                } else {
                    SDKLogger.i(TAG,
                            "mVideoSegDownloadTaskListener onSizeChanged --> task has been canceled, taskId="
                                    + mDownloadInfo.taskId + " ThreadName="
                                    + Thread.currentThread().getName());
                }
            }
        }
    };

    /**
     * run() executes on the DBThread from DownloadThreads.videoDownloadTask(), which is kept so
     * that cancel() can stop it.
     */
    public void start() {
        mRunningThread = DownloadThreads.videoDownloadTask();
        mRunningThread.start(this);
    }

    @Override
    public void run() {
        SDKLogger.d(TAG, "VideoDownloadTask start run. " + mDownloadInfo.toString());

        // Without an info file, the task stops with exception id 20, and the listener is not
        // notified from here.
        if (!DownloadUtils.hasDownloadInfoFile(mDownloadInfo)) {
            mDownloadInfo.setExceptionId(20);
            mDownloadInfo.setState(DownloadInfo.STATE_EXCEPTION);
            return;
        }
        mDownloadInfo.setExceptionId(0);
        mDownloadInfo.setState(DownloadInfo.STATE_DOWNLOADING);

        // check 3g download, if not allow return
        if (!NetworkUtil.isWifiConnected() && !DownloadManager2.getInstance().isMobileDownloadAllowed()) {
            // Both network checks return with the record in STATE_WAITING rather than in an
            // exception state.
            mDownloadInfo.setState(DownloadInfo.STATE_WAITING);
            return;
        }
        // check tethering 3g download, if not allow return
        if (TipsInvoker.isSoftApEnabled() && !DownloadManager2.getInstance().isMobileDownloadAllowed()) {
            SDKLogger.d(TAG, "3G can't download 2");
            mDownloadInfo.setState(DownloadInfo.STATE_WAITING);
            return;
        }

        // Stale or incomplete segment data is refreshed through DownloadUtils, after which the
        // thumbnail is regenerated; a failed refresh ends run() after logging.
        if (!isDownloadInfoAvailable(mDownloadInfo)) {
            if (!DownloadUtils.refreshDownloadInfo(mDownloadInfo)) {
                SDKLogger.e(TAG, "DownloadFlow, download info is not available!");
				HwLogger.LogI("DownloadFlow, download info is not available!");
                return;
            }
            DownloadUtils.createVideoThumbnail(mDownloadInfo);
        }

        initEncryptHeaderInfo();
        // Only the remaining bytes need space: a size of 100 MB with 40 MB downloaded checks for
        // 60 MB. Too little space gives exception id 3.
        long needDiskSpace = mDownloadInfo.size - mDownloadInfo.downloadedSize;
        if (!DownloadUtils.checkFreeSpace(mDownloadInfo.savePath, needDiskSpace)) {
            mDownloadInfo.setExceptionId(3);
            mDownloadInfo.setState(DownloadInfo.STATE_EXCEPTION);
            return;
        }
        
        //check download subtitle or not
        if (!mDownloadInfo.isSubtitlesDownloadFinished && mDownloadInfo.subtitlesList != null && mDownloadInfo.subtitlesList.size() > 0) {
            SDKLogger.d(TAG, "SubtitleDownloadThread start run");
            SubtitleDownloadThread subtitleTask = new SubtitleDownloadThread(Profile.getContext(), mDownloadInfo);
            DBThread thread = DownloadThreads.subtitleDownloadTask();
            thread.start(subtitleTask);
        }

        // Segments start under the task lock, so a cancel() cannot land between the check and the
        // launches. Segment callbacks wait on the same lock until all segments are submitted.
        synchronized (this) {
            if (!mIsCancel) {
                ArrayList<DownloadSegment> segInfos = mDownloadInfo.segInfos;
                int segInfosLen = segInfos.size();
                VideoSegDownloadTask task = null;
                boolean isAllSegSucceed = true;
                for (int i = 0; i < segInfosLen; i++) {
                    DownloadSegment segment = segInfos.get(i);
                    // Each unfinished segment gets its own task on the thread DownloadThreads
                    // returns for getConcurrents(); a finished first segment marks the video
                    // playable.
                    if (!segment.isCompleted()) {
                        isAllSegSucceed = false;
                        task = new VideoSegDownloadTask(this, segment, mVideoSegDownloadTaskListener);
                        DBThread thread = DownloadThreads.videoSegDownloadTask(getConcurrents());
                        thread.start(task);
                    } else if (i == 0) {
                        mDownloadInfo.canPlay = true;
                    }
                }
                // When every segment is already complete, no segment task is started and no
                // callback will arrive. So onSegmentReady is called directly with the first
                // segment to run the completion check, which works because the lock is reentrant.
                if (isAllSegSucceed && segInfos.size() > 0) {
                    mVideoSegDownloadTaskListener.onSegmentReady(segInfos.get(0));
                }
            }
        }
    }

    /**
     * Returns 4 for a null or empty savePath or for one under /storage/emulated, and 1 for any
     * other path.
     */
    private int getConcurrents() {
        if (mDownloadInfo != null && !TextUtils.isEmpty(mDownloadInfo.savePath)
                && !mDownloadInfo.savePath.startsWith("/storage/emulated")) {
            return 1;
        }
        return 4;
    }

    /**
     * True only when segCount is positive, segInfos has exactly segCount entries, the URLs are
     * fresh, and every segment has a non-empty url and a positive size. A null info or a
     * non-positive segCount gives false.
     */
    private boolean isDownloadInfoAvailable(DownloadInfo info) {
        boolean ret = false;
        if (info == null) {
            SDKLogger.e(TAG, "[isDownloadInfoAvailable] info == null");
        } else if (info.segCount > 0) {
            ret = true;
            if (info.segInfos == null || info.segInfos.size() != info.segCount) {
                ret = false;
            } else {
                // segment urls older than 9,000,000 ms are treated as stale
                ret = (System.currentTimeMillis() - info.getUrlTime < 9 * 1000000);
                if (ret) {
                    for (int i = 0; i < info.segInfos.size(); i++) {
                        DownloadSegment segInfo = info.segInfos.get(i);
                        if (segInfo == null || TextUtils.isEmpty(segInfo.url) || segInfo.size <= 0) {
                            SDKLogger.e(TAG,
                                    "[isDownloadInfoAvailable] segInfo index=" + i
                                            + " is error.");
                            ret = false;
                            break;
                        }
                    }
                }
            }
            SDKLogger.v(TAG, "[isDownloadInfoAvailable] segInfo is available =" + ret);
        } else {
            SDKLogger.e(TAG, "[isDownloadInfoAvailable] segCount=" + info.segCount);
        }
        return ret;
    }

    private void initEncryptHeaderInfo() {
        // Only encrypted, non-panorama videos get a header. headerSize stays unchanged when the
        // returned buffer is null, and UEncrypt's header is freed after header_buf has been read.
        if (mDownloadInfo.isEncryption && !mDownloadInfo.isPanorama()) {
            EncryptHeaderInfo uencrypt = new EncryptHeaderInfo();
            UEncrypt.getEncryptHeaderInfo(uencrypt, 1, 1);
            mDownloadInfo.header_buf = uencrypt.header_buf;
            if (mDownloadInfo.header_buf != null) {
                mDownloadInfo.headerSize = mDownloadInfo.header_buf.length;
            }
            UEncrypt.freeHeader();
        }
    }

    @Override
    public synchronized boolean isCancel() {
        return mIsCancel;
    }

    /**
     * These return fixed values and consult no state.
     */
    public boolean isAccAvailable() {
        return false;
    }

    public boolean getDownloadData() {
        return false;
    }

    @Override
    public boolean isEncryption() {
        return mDownloadInfo.isEncryption;
    }

    public int getState() {
        return 0;
    }

    @Override
    public int getDownloadInfoHeadSize() {
        return mDownloadInfo.headerSize;
    }

    @Override
    public long getDownloadInfoSize() {
        return mDownloadInfo.size;
    }

    @Override
    public String getDownloadInfoSavePath() {
        return mDownloadInfo.savePath;
    }

    public long getDownloadInfoUrlTime() {
        return mDownloadInfo.getUrlTime;
    }

    @Override
    public byte[] getDownloadInfoHeaderBuf() {
        return mDownloadInfo.header_buf;
    }

    /**
     * Synchronized so it cannot interleave with run()'s launch block or with the callbacks, which
     * call it while already holding the lock. Every call also invokes
     * DownloadThreads.backgroundVideoSegTask().
     */
    public void cancel() {
        synchronized (this) {
            SDKLogger.e(TAG, "VideoDownloadTask -> cancel");
            mIsCancel = true;
            if (mRunningThread != null) {
                mRunningThread.cancel(true);
                mRunningThread = null;
            }
            DownloadThreads.backgroundVideoSegTask();
        }
    }

    /**
     * Returns an empty string when mDownloadInfo is null.
     */
    public String getTaskId() {
        return mDownloadInfo == null ? "" : mDownloadInfo.taskId;
    }

}
