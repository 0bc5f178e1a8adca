/*
 * Relays download lifecycle events to a single listener on the main thread, and forwards start,
 * stop and delete commands to DownloadService as intents. Callers set a listener, call init with a
 * context, file and thread count, then call startDownload. Progress and results come back through
 * the notify methods or the DirectDownload runnable, each posting a numbered message to the
 * main-looper handler. That handler reads the shared fileInfo and error fields when it runs, so it
 * reports whatever was stored last. Completion drops the listener and stops the service.
 */
package com.meizu.media.utilslibrary;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.meizu.media.utilslibrary.entitis.FileInfo;
import com.meizu.media.utilslibrary.service.DownloadService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

public class DownloadController {

    /**
     * Lazily created singleton; ensureInstance is synchronized so concurrent first calls still
     * build only one instance.
     */
    private static DownloadController instance;
    private Context context;


    /**
     * The only receiver of events. It is replaced by setListener and cleared after onComplete, so
     * later events go nowhere until a new one is set.
     */
    private DownloadListener listener;

    public interface DownloadListener {
        /**
         * 开始下载
         */
        void onStart(FileInfo fileInfo);

        /**
         * 下载中
         *
         * @param progress
         */
        void onLoading(int progress);

        /**
         * 下载结束
         *
         * @param fileInfo
         * @param path
         */
        void onComplete(FileInfo fileInfo, String path);

        /**
         * 下载错误
         */
        void onFail(Exception e);
    }

    private static String pluginTag = "Plugin";
    private static String cachePath = "";
    /**
     * Starts at 1 rather than 0 so the progress division has a nonzero divisor before any length
     * is known; DirectDownload overwrites it with the response length.
     */
    int totalSize = 1;
    /**
     * Written by the download loop and sampled by the timer thread to compute a percentage.
     */
    int downloadedSize;
    /**
     * Set once the body is fully read, so the timer stops posting progress.
     */
    boolean finished = false;
    /**
     * Holds the failure for message 1; the handler reads it when the message is handled, and reset
     * clears it.
     */
    Exception error;
    private Timer progressTimer;
    private TimerTask progressTimerTask;

    private static synchronized void ensureInstance() {
        if (instance == null) {
            instance = new DownloadController();
        }
    }

    private DownloadController() {
    }

    public static DownloadController getInstance() {
        ensureInstance();
        return instance;
    }

    /**
     * Message codes: 0 start, 1 fail, 2 complete with a path extra, 3 progress with a percentage
     * under the key process. Because it runs on the main looper, every listener call happens on
     * the UI thread, whichever thread posted the message.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            switch (msg.what) {
                case 0:
                    if (listener != null) {
                        listener.onStart(fileInfo);
                    }
                    break;
                case 1:
                    if (listener != null) {
                        listener.onFail(error);
                    }
                    break;
                case 2:
                    String path = "";
                    if (data != null) {
                        path = data.getString("path");
                    }
                    if (listener != null) {
                        listener.onComplete(fileInfo, path);
                        // After this, a second complete or a late progress message finds no
                        // listener and is dropped.
                        listener = null;
                    }
                    // Uses the context from init, so init must have run before any complete
                    // message arrives.
                    stopDownloadService();
                    break;
                case 3:
                    int process = 0;
                    if (data != null) {
                        process = data.getInt("process");
                    }
                    if (listener != null) {
                        listener.onLoading(process);
                    }
                    break;
            }
        }
    };

    private FileInfo fileInfo = null;

    public void notifyStart(FileInfo fileInfo) {
        // Stored before posting because the handler reads the field rather than the message.
        this.fileInfo = fileInfo;
        if (handler != null) {
            handler.sendEmptyMessage(0);
        }
    }

    public void notifyComplete(FileInfo fileInfo, String path) {
        this.fileInfo = fileInfo;
        if (handler != null) {
            Message msg = new Message();
            msg.what = 2;
            Bundle b = new Bundle();
            b.putString("path", path);
            msg.setData(b);
            handler.sendMessage(msg);
        }
    }

    public void notifyProgress(int progress) {
        if (handler != null) {
            Message msg = new Message();
            msg.what = 3;
            Bundle b = new Bundle();
            // The value is passed through unchanged; the timer path sends 0 to 100.
            b.putInt("process", progress);
            msg.setData(b);
            handler.sendMessage(msg);
        }
    }

    public void notifyFail(Exception error) {
        this.error = error;
        if (handler != null) {
            handler.sendEmptyMessage(1);
        }
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    private int threadCount = 1;
    /**
     * Must run before start, stop, delete or completion, since all of them build intents from this
     * context.
     */
    public void init(Context context, FileInfo fileInfo, int threadCount) {
        this.context = context;
        this.fileInfo = fileInfo;
        this.threadCount = threadCount;
    }


    public void startDownload() {
        Intent intent = new Intent(context, DownloadService.class);
        // The service gets the action string plus threadCount and fileInfo extras; stop and delete
        // send only fileInfo.
        intent.setAction("ACTION_START");
        intent.putExtra("threadCount",threadCount);
        intent.putExtra("fileInfo",fileInfo);
        context.startService(intent);
    }

    public void stopDownload() {
        Intent intent = new Intent(context, DownloadService.class);
        intent.setAction("ACTION_STOP");
        intent.putExtra("fileInfo",fileInfo);
        context.startService(intent);

    }

    public void deleteDownload() {
        Intent intent = new Intent(context, DownloadService.class);
        intent.setAction("ACTION_DELETE");
        intent.putExtra("fileInfo",fileInfo);
        context.startService(intent);
    }

    private void stopDownloadService(){
        Intent intent = new Intent(context, DownloadService.class);
        context.stopService(intent);
    }

    /**
     * 启动定时器,定时获取当前下载进度并上报
     */
    final void startProgressTimer() {
        // Each call creates a fresh Timer; stopProgressTimer cancels it and clears both fields.
        progressTimer = new Timer();
        progressTimerTask = new TimerTask() {
            @Override
            public void run() {
                if (handler != null && !finished) {
                    int progress = 0;
                    if (totalSize != 0) {
                        // Widened to long before multiplying, so large files cannot overflow int.
                        // For example, 30,000,000 of 60,000,000 bytes gives 3,000,000,000 /
                        // 60,000,000 = 50, whereas the int product would wrap negative.
                        progress = (int) ((long) downloadedSize * 100 / totalSize);
                    }
                    Message msg = new Message();
                    msg.what = 3; // progress
                    Bundle b = new Bundle();
                    b.putInt("process", progress);
                    msg.setData(b);
                    handler.sendMessage(msg);
                }
            }
        };
        progressTimer.schedule(progressTimerTask, 0, 200); // 每200ms轮询一次进度
    }

    final void stopProgressTimer() {
        // Both fields are null after one call, so a second stop does nothing.
        if (progressTimer != null && progressTimerTask != null) {
            progressTimerTask.cancel();
            progressTimer.cancel();
            progressTimerTask = null;
            progressTimer = null;
        }
    }

    private void clearCachePath() {
        cachePath = "";
    }

    public void reset() {
        clearCachePath();
        error = null;
    }

    /**
     * Downloads httpUrl into finalCacheFile on the calling thread, reporting progress through the
     * timer and the result through the handler.
     */
    private class DirectDownload implements Runnable {
        final String httpUrl;
        final File finalCacheFile;

        DirectDownload(String httpUrl, File finalCacheFile) {
            this.httpUrl = httpUrl;
            this.finalCacheFile = finalCacheFile;
        }

        @Override
        public void run() {
            HttpURLConnection connection = null;
            FileOutputStream out = null;
            InputStream in = null;

            try {
                URL url = new URL(this.httpUrl);
                connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                connection.connect();
                in = connection.getInputStream();
                out = new FileOutputStream(this.finalCacheFile);
                // getContentLength gives -1 when the server sends no length. That value and zero
                // both end the download as a failure before the timer starts.
                DownloadController.this.totalSize = connection.getContentLength();
                if (DownloadController.this.totalSize <= 0) {
                    DownloadController.this.error = new Exception("下载地址异常");
                    if (DownloadController.this.handler != null) {
                        DownloadController.this.handler.sendEmptyMessage(1);
                    }

                    return;
                }

                DownloadController.this.startProgressTimer();
                byte[] buffer = new byte[1024];
                int total = 0;

                int count;
                // Reads until read returns 0 or -1; the running total is published as
                // downloadedSize for the timer to sample.
                while ((count = in.read(buffer)) > 0) {
                    out.write(buffer, 0, count);
                    total += count;
                    if (DownloadController.this.totalSize > 0) {
                        DownloadController.this.downloadedSize = total;
                    }
                }

                // Set before completion is posted, so the next timer tick sends no progress after
                // onComplete.
                DownloadController.this.finished = true;
                if (DownloadController.this.handler != null) {
                    Message msg = new Message();
                    msg.what = 2;
                    Bundle b = new Bundle();
                    b.putString("path", this.finalCacheFile.getPath());
                    msg.setData(b);
                    DownloadController.this.handler.sendMessage(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
                DownloadController.this.error = e;
                if (DownloadController.this.handler != null) {
                    DownloadController.this.handler.sendEmptyMessage(1);
                }
            } finally {
                IoUtils.closeQuietly(in, out);
                if (connection != null) {
                    connection.disconnect();
                }

                // Placed in finally so the timer stops on success, on failure and on the early
                // return for a bad length.
                DownloadController.this.stopProgressTimer();
            }

        }
    }
}
