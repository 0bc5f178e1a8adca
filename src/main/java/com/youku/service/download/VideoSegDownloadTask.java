/*
 * Downloads one video segment into its own file as a Runnable, resuming from the segment's
 * recorded position with an HTTP Range request. run checks cancellation and the network policy,
 * and prepares or recreates the segment file, writing the encryption header when needed. It then
 * streams the response into the file after the header and updates curPosition per chunk. Results
 * reach the DownloadCallback: onSegmentReady when the finished size matches, or onProgress with a
 * numeric code for each kind of failure. The DownloadInfoSource supplies the save path, header and
 * cancel flag.
 */
package com.youku.service.download;

import android.text.TextUtils;

import com.draralor.utils.HwLogger;
import com.draralor.utils.LOG_MODULE;
import com.draralor.utils.SDKLogger;
import com.draralor.utils.Util;
import com.youku.service.download.util.TipsInvoker;
import com.youku.service.net.NetworkUtil;
import com.youku.util.StorageUtils;
import com.youku.util.StorageUtils.StorageStats;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;

public class VideoSegDownloadTask implements Runnable {

    /**
     * Read buffer of 5120 bytes; each loop pass writes at most this many bytes before the position
     * is updated.
     */
    private static final int BUFFER_SIZE = 5 * 1024;

    private final DownloadInfo.DownloadSegment mSegInfo;
    private final DownloadInfoSource mHandler;
    private final DownloadCallback mListener;
    private LOG_MODULE TAG = LOG_MODULE.DOWNLOAD;

    /**
     * Payload bytes written so far, not counting the file header; copied into mSegInfo.curPosition
     * after each write.
     */
    private long mCurPosition;

    public VideoSegDownloadTask(DownloadInfoSource handler, DownloadInfo.DownloadSegment segInfo, DownloadCallback listener) {
        mHandler = handler;
        mSegInfo = segInfo;
        mListener = listener;
    }

    /**
     * Once above zero, a further connection IOException is thrown instead of retried, so at most
     * two attempts are made.
     */
    private int mRetryCount = 0;

    @Override
    public void run() {
        if (mHandler.isCancel()) {
            SDKLogger.d(TAG, "VideoSegDownloadTask ->Task has been cancelled. segId="+mSegInfo.id);
            return;
        } else if (!NetworkUtil.isWifiConnected() && !DownloadManager2.getInstance().isMobileDownloadAllowed()) {
            SDKLogger.d(TAG, "3G can't download 1");
            mListener.onStart();
            return;
        }else if (TipsInvoker.isSoftApEnabled() && !DownloadManager2.getInstance().isMobileDownloadAllowed()) {
            SDKLogger.d(TAG, "3G can't download 2");
            mListener.onStart();
            return;
        }

        // checkAndGetFile may reset mSegInfo.curPosition to 0, so the position must be read after
        // it.
        File file = checkAndGetFile();
        mCurPosition = mSegInfo.curPosition;
        // A file that could not be prepared reports code 28 and ends the task.
        if (file == null) {
            mListener.onProgress(28);
            return;
        }if(mSegInfo.isCompleted()){
        	mListener.onSegmentReady(mSegInfo);
        	return;
		}

        SegmentFile f = null;
        InputStream inputStream = null;
        BufferedInputStream in = null;
        byte[] buffer = new byte[BUFFER_SIZE];
        int count = 0;
        int head = 0;
        try {
            inputStream = getInputStream(DownloadUtils.canUseAcc());
            if (inputStream == null) {
                SDKLogger.i(TAG, "get stream failed. id=" + mSegInfo.id + " url=" + mSegInfo.url);
                HwLogger.LogI("get stream failed. id=" + mSegInfo.id + " url=" + mSegInfo.url);
                return;
            }
            in = new BufferedInputStream(inputStream);

            f = new SegmentFile(file, "rwd");
            head = mHandler.getDownloadInfoHeadSize();
            // Seeks past the header so payload offset mCurPosition lands at file offset
            // mCurPosition + head; with head 32 and 1000 bytes done, writing resumes at byte 1032.
            f.seek(mCurPosition + head);

            while ((count = in.read(buffer, 0, BUFFER_SIZE)) != -1) {
                // A cancel leaves count not equal to -1, so the size check below is skipped and
                // neither ready nor an error is reported.
                if (mHandler.isCancel()) {
                    break;
                }
                f.write(buffer, 0, count);

                // 写入后更新分段进度并通知
                mCurPosition += count;
                mSegInfo.curPosition = mCurPosition;
                mListener.onComplete();
            }
        } catch (SocketTimeoutException | SocketException e) {
            SDKLogger.e(TAG, e);
            notifySocketException();
        } catch (IOException e) {
            SDKLogger.e(TAG, e);
            notifyIOException();
        } finally {
            try {
                if (f != null) f.close();
                if (in != null) in.close();
                if (inputStream != null) inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // count为-1表示已读完，需校验文件大小
            if (count == -1) {
                long fileSize = file.length();
                if ((mCurPosition != mSegInfo.size) || fileSize != (mSegInfo.size + head)) {
                    SDKLogger.e(TAG, "seg" + mSegInfo.id + " file size is exception. curPosition:" + mCurPosition
                            + ", segInfo.size:" + mSegInfo.size + " file.length=" + fileSize);
                    HwLogger.LogI("seg"+mSegInfo.id+" file size is exception. curPosition:"+mCurPosition
                            +", segInfo.size:"+mSegInfo.size+" file.length="+fileSize);
                    Util.deleteFile(file);
                    mListener.onProgress(29);
                } else {
                	SDKLogger.i(TAG, "onCompleted --> seg " + mSegInfo.id + ", curPosition:" + mCurPosition
                            + ", segInfo.size:" + mSegInfo.size);
                    HwLogger.LogI("onCompleted --> seg "+mSegInfo.id+", curPosition:"+mCurPosition+", segInfo.size:"+mSegInfo.size);
                    mListener.onSegmentReady(mSegInfo);
                }
            }
        }
    }

    /**
     * Reports code 7 while a network is still available and code 2 when none is.
     */
    private void notifySocketException() {
        if (NetworkUtil.isNetworkAvailable()) {
            mListener.onProgress(7);
        } else {
            mListener.onProgress(2);
        }
    }

    /**
     * Maps an I/O failure to a code: 1 for an empty save path or unusable storage, 3 when free
     * space minus the download's total size is zero or less, 10 otherwise.
     */
    private void notifyIOException() {
        String path = mHandler.getDownloadInfoSavePath();

        // 保存路径为空
        if (TextUtils.isEmpty(path)) {
            mListener.onProgress(1);
            return;
        }
        StorageStats stats = new StorageStats(StorageUtils.getStoragePath(path));
        // 存储不可用
        if (!stats.isValid()) {
            mListener.onProgress(1);
            return;
        }
        // 剩余空间不足
        if((stats.getFreeSize() - mHandler.getDownloadInfoSize()) <= 0){
            mListener.onProgress(3);
            return;
        }
        mListener.onProgress(10);
        return;
    }

    /**
     * Returns null for an empty url, after reporting code 9, or for any reply other than 206,
     * after reporting the socket code.
     */
    private InputStream getInputStream(boolean useAccToUrl) throws IOException {
        InputStream is = null;
        if (TextUtils.isEmpty(mSegInfo.url)) {
            mListener.onProgress(9);
            return null;
        }
        try {
            URL url = new URL(mSegInfo.url);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();

            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setAllowUserInteraction(true);

            // 设置断点续传
            String range = "bytes=" + mSegInfo.curPosition + "-";
            conn.setRequestProperty("Range", range);
            conn.connect();

            int code = conn.getResponseCode();
            SDKLogger.d(TAG, "responseCode:"+code);
            // Only 206 Partial Content is accepted, since a full 200 body would start at byte zero
            // and not at the seek offset.
            if (code == HttpURLConnection.HTTP_PARTIAL) {
                is = conn.getInputStream();
            } else {
                conn.disconnect();
                notifySocketException();
            }
        } catch (IOException ex) {
                // 如果重试1次就不再重试了
                if (mRetryCount > 0) {
                    HwLogger.LogI("getInputStream IOException!! url=" + mSegInfo.url);
                    throw ex;
                }

              is = retryGetInputStream(useAccToUrl);
        }
        return is;
    }

    /**
     * Marks that a retry happened so the next failure is thrown, then reopens the connection
     * passing false.
     */
    private InputStream retryGetInputStream(boolean useAccToUrl) throws IOException {
        mRetryCount++;
        return getInputStream(false);
    }

    /**
     * 检查分段文件是否存在及大小是否正常，异常时重新创建
     */
    private File checkAndGetFile() {

        // The segment file is named by segment id and joined directly to the save path, with no
        // separator added.
        String path = mHandler.getDownloadInfoSavePath() + mSegInfo.id;
        boolean ret = false;
        File file = new File(path);
        long segDownloadedSize = 0;
        if (file.exists() && file.isFile()) {
            segDownloadedSize = file.length();
            boolean isEncry = mHandler.isEncryption();
            int head = mHandler.getDownloadInfoHeadSize();
            // For encrypted downloads the header bytes are excluded from the payload size; a file
            // shorter than its header counts as bad.
            if(isEncry && head > 0) {
                if(segDownloadedSize >= head) {
                    segDownloadedSize -= head;
                } else {
                    ret = true;
                }
            }
            // A payload larger than the segment size counts as bad, and so does a missing path or
            // one that is not a file. Any bad file is recreated with curPosition reset to 0.
            if (segDownloadedSize > mSegInfo.size) {
                ret = true;
            }
        } else {
            ret = true;
        }

        if (ret) {
        	SDKLogger.e(TAG, "checkAndGetFile --> isBadSegFile, segDownloadedSize: " + segDownloadedSize + " size:" + mSegInfo.size);
            HwLogger.LogI("checkAndGetFile --> isBadSegFile, segDownloadedSize: " + segDownloadedSize + " size:" + mSegInfo.size);
            boolean bCreateOK = createNewFile(file);
            if (!bCreateOK) {
                file = null;
            } else {
                mSegInfo.curPosition = 0;
            }
        }
        return file;
    }

    /**
     * Deletes and recreates the file, then writes the header buffer first for encrypted downloads,
     * so the payload starts at offset head. Returns false if creation or the header write fails,
     * which run reports as code 28.
     */
    private boolean createNewFile(File file) {

        try {
            Util.deleteFile(file);
            boolean b = file.createNewFile();
            if (!b) {
            	SDKLogger.e(TAG, "createNewFile --> file.createNewFile() failed. ");
                HwLogger.LogI("createNewFile --> file.createNewFile() failed. ");
                return false;
            }
        } catch (IOException e) {
        	SDKLogger.e(TAG, "createNewFile --> IOException: " + e.toString());
            HwLogger.LogI("createNewFile --> IOException: " + e.toString());
            return false;
        }

        boolean isEncry = mHandler.isEncryption();
        byte[] headBuf = mHandler.getDownloadInfoHeaderBuf();
        // An unencrypted download, or a null header buffer, leaves the new file empty with head
        // bytes not written.
        if(isEncry && (headBuf != null)) {
            try {
                FileOutputStream fout = new FileOutputStream(file);
                try {
                    fout.write(headBuf);
                    fout.flush();
                } catch (IOException e) {
                    e.printStackTrace();

                    SDKLogger.e(TAG, "createNewFile --> write head IOException: " + e.toString());
                    HwLogger.LogI("createNewFile --> write head IOException: " + e.toString());
                    return false;
                } finally {
                    try {
                        fout.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();

                SDKLogger.e(TAG, "createNewFile --> FileNotFoundException: " + e.toString());
                HwLogger.LogI("createNewFile --> FileNotFoundException: " + e.toString());
                return false;
            }
        }
        return true;
    }
}
