/*
 * Android service that accepts start, stop and delete commands as intents carrying a serialized
 * FileInfo. A start command runs an InitThread on the shared download pool, which fills in a
 * missing file name and directory, asks the server for the file length, and preallocates the local
 * file to that size. InitThread posts the prepared FileInfo to a main-looper Handler, which
 * creates and starts a DownLoadTask and stores it by file id. Stop and delete look up that map to
 * set the task's stopped flag or clear its saved range records, and onDestroy resets
 * DownloadController.
 */
package com.meizu.media.utilslibrary.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.meizu.media.utilslibrary.DownloadController;
import com.meizu.media.utilslibrary.FileNameUtils;
import com.meizu.media.utilslibrary.StringUtils2;
import com.meizu.media.utilslibrary.entitis.FileInfo;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

public class DownloadService extends Service {
    private static String defaultFileName = "Plugin.apk";

    /**
     * Set by each start command and read on the main thread when the Handler builds the task, so
     * the value in effect at that moment is the one used.
     */
    private int threadCount = 1; //下载线程数
    //按文件id存放下载任务，用于暂停或删除某一个任务
    private Map<Integer, DownLoadTask> downloadTasks = new LinkedHashMap<>();

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; clients reach the service only through started intents.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    /**
     * 处理开始、暂停、删除下载的命令
     */

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is ignored, and no command runs.
        if (intent != null) {
            if (StringUtils2.contentEquals("ACTION_START", intent.getAction())) {//第一次进行准备下载文件信息
                FileInfo fileInfo = (FileInfo) intent.getSerializableExtra("fileInfo");
                // Without the extra, the download uses one worker.
                threadCount = intent.getIntExtra("threadCount", 1);
                Log.d("DownloadService", "onStartCommand START" + fileInfo.toString());
                InitThread initThread = new InitThread(fileInfo);
                // Initialisation opens a network connection, so it runs on the pool rather than
                // the main thread, and its result comes back through handler.
                DownLoadTask.executor.execute(initThread);
            } else if (StringUtils2.contentEquals("ACTION_STOP", intent.getAction())) {//暂停文件下载
                FileInfo fileInfo = (FileInfo) intent.getSerializableExtra("fileInfo");
                // A task enters the map only after initialisation succeeds, so stopping a download
                // that is still initialising finds nothing and has no effect.
                DownLoadTask task = downloadTasks.get(fileInfo.getId());
                if (task != null) {
                    task.stopped = true;
                }
            } else if (StringUtils2.contentEquals("ACTION_DELETE", intent.getAction())) {
                FileInfo fileInfo = (FileInfo) intent.getSerializableExtra("fileInfo");
                DownLoadTask task = downloadTasks.get(fileInfo.getId());
                if (task != null) {
                    // Clears the saved ranges so the next start splits the file anew; the map
                    // entry itself stays in place.
                    task.deleteThreads();
                }
                if (downloadTasks!=null&&downloadTasks.size()>0){
                    int length=downloadTasks.size();
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }
    /**
     * Picks the app's external cache directory when external storage is mounted or not removable,
     * otherwise the internal cache; with a null context it returns an empty string.
     */
    private String getCachePath(Context context) {
        String cachePath = "";
        if (context != null) {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
                cachePath = context.getExternalCacheDir().getPath();
            } else {
                cachePath = context.getCacheDir().getPath();
            }
        } else {
            Log.d("DownloadService", "getCachePath context Null");
        }
        Log.d("DownloadService", "getCachePath cachePath = " + cachePath);
        return cachePath;
    }
    //初始化线程，检验下载地址并创建本地文件，成功后通知主线程开始下载
    private class InitThread extends Thread {
        private FileInfo mFileInfo = null;

        public InitThread(FileInfo mFileInfo) {
            this.mFileInfo = mFileInfo;
        }

        @Override
        public void run() {
            HttpURLConnection conn = null;
            RandomAccessFile raf = null;
            if (mFileInfo == null) {
                Log.d("DownloadService", "download mFileInfo Null");
                return;
            }
            // The name and directory are filled in only when the caller left them empty, so values
            // supplied by the caller are kept.
            if (StringUtils2.isEmpty(mFileInfo.getFileName())) {
                mFileInfo.setFileName(FileNameUtils.getFileNameFromUrl(mFileInfo.getUrl()));
            }
            if (StringUtils2.isEmpty(mFileInfo.getDownloadPath())) {
                mFileInfo.setDownloadPath(getCachePath(DownloadService.this));
            }
            try {
                // 链接网络文件
                URL url = new URL(mFileInfo.getUrl());
                conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(5 * 1000);
                conn.setRequestMethod("GET");
                int length = -1;
                // The length comes only from a 200 reply; any other code, or a missing
                // Content-Length reported as -1, leaves length non-positive and the download ends
                // with just a log line.
                if (conn.getResponseCode() == 200) {
                    // 根据响应获取文件大小
                    length = conn.getContentLength();
                }
                if (length <= 0) {
                    Log.d("DownloadService", "video onFail 下载地址异常");
                    return;
                }
                File cacheFile = new File(mFileInfo.getDownloadPath());
                if (!cacheFile.exists()) {
                    // mkdir creates only the last path level, so a download path whose parent does
                    // not exist stops here.
                    if (!cacheFile.mkdir()) {
                        Log.d("DownloadService", "DownloadThread run cacheFile mkdir fail");
                        return;
                    }
                }
                // 在本地创建一个与服务器文件大小相同的文件
                File file = new File(cacheFile, mFileInfo.getFileName());
                // The same containment test as DownLoadTask, applied here before the file is
                // created.
                if (!isInsideDir(cacheFile, file)) {
                    Log.d("DownloadService", "DownloadThread run fileName invalid");
                    return;
                }
                raf = new RandomAccessFile(file, "rwd");
                // Preallocating the full length lets each worker seek to its range start and write
                // independently of the others.
                raf.setLength(length);
                // This length is what DownLoadTask divides among workers and uses as the
                // denominator for percentages.
                mFileInfo.setLength(length);
                // 通知主线程开始下载
                Message message = Message.obtain();
                message.obj = mFileInfo;
                message.what = MSG_INIT;
                // Posting to the main looper keeps task creation and the map update on the same
                // thread as onStartCommand.
                handler.sendMessage(message);
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("DownloadService", "InitThread e = " + e);
            } finally {
                if (conn != null)
                    conn.disconnect();
                try {
                    if (raf != null) {
                        raf.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                super.run();
            }
        }
    }

    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = new File(dir, ".").getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }

    private final static int MSG_INIT = 0;
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_INIT:
                    FileInfo fileInfo = (FileInfo) msg.obj;
                    Log.d("DownloadService", "handleMessage INIT:" + fileInfo.toString());
                    //启动下载任务
                    DownLoadTask task = new DownLoadTask(DownloadService.this, fileInfo, threadCount);
                    task.start();
                    // Stored after start(), so the id maps to a running task; an earlier task
                    // under the same id is replaced without its stopped flag being set.
                    downloadTasks.put(fileInfo.getId(), task);
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        Log.d("DownloadService", "onDestroy()");
        super.onDestroy();
        // Resets the shared DownloadController when the service is destroyed; no task's stopped
        // flag is set here.
        DownloadController.getInstance().reset();
    }

}
