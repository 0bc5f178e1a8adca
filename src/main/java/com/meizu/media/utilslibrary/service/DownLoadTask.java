/*
 * Downloads one file over HTTP by splitting its byte length into contiguous ranges, one per
 * worker, each fetched with a Range request and written at its own offset into a shared local
 * file. start() either reuses the range records stored in the database for the URL or creates
 * fresh ones, then runs one DownloadThread per record on the static cached pool. Workers add to a
 * shared byte counter and report percentage progress through DownloadController, and setting
 * stopped makes each worker save its completed size and exit. When a worker ends,
 * onAllThreadsFinished checks every worker and, once all are done, deletes the records and reports
 * completion.
 */
package com.meizu.media.utilslibrary.service;

import android.content.Context;
import android.util.Log;

import com.meizu.media.utilslibrary.IoUtils;
import com.meizu.media.utilslibrary.DownloadController;
import com.meizu.media.utilslibrary.StringUtils2;
import com.meizu.media.utilslibrary.db.dao.ThreadInfoDao;
import com.meizu.media.utilslibrary.db.ThreadDaoImpl;
import com.meizu.media.utilslibrary.entitis.FileInfo;
import com.meizu.media.utilslibrary.entitis.ThreadInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 下载任务
 */
public class DownLoadTask {
    // 创建具有线程数量无限制的线程池
    public static ExecutorService executor = Executors.newCachedThreadPool();
    private FileInfo fileInfo = null;// 用来保存下载文件信息
    private ThreadInfoDao threadDao = null; //数据库存取/更新线程下载信息的实例对象
    /**
     * Bytes done across all workers of this task: each worker first adds its previously saved
     * completed size, then every buffer it writes, and dividing by the file length gives the
     * progress percentage.
     */
    private int downloadedLength = 0;//下载的长度
    private int threadCount = 1;// 线程数量
    private Context context;
    /**
     * Read by each worker after every buffer; once true, the worker saves its completed size and
     * returns without reporting completion, so a later start() resumes from the saved records.
     */
    public boolean stopped = false;

    /**
     * Index i here pairs with index i of threadInfos in start(), which is how each worker is
     * matched to the record inserted just before it is queued.
     */
    private List<DownloadThread> threads = null;//下载线程的列表

    /**
     * threadCount is used only when no records exist for the URL, because a resumed download keeps
     * the split stored in the database; it must be positive, since start() divides the length by
     * it.
     */
    public DownLoadTask(Context context, FileInfo fileInfo, int threadCount) {
        this.threadCount = threadCount;
        this.context = context;
        this.fileInfo = fileInfo;
        threadDao = new ThreadDaoImpl(this.context);
    }


    public void start() {
        //查询下载过的数据库文件
        List<ThreadInfo> threadInfos = threadDao.queryByUrl(fileInfo.getUrl());
        if (threadInfos.size() == 0) {// 没有下载过
            //根据线程的数量计算每条线程要下载的数据长度
            int len = fileInfo.getLength() / threadCount;
            // Example: length 1000 with threadCount 3 gives len 333 and ranges 0–332, 333–665 and
            // 666–999, the last range taking the remaining byte.
            for (int i = 0; i < threadCount; i++) {
                // 将下载任务分配给每个线程
                int startPos = i * len;// 线程开始下载的位置
                int endPos = (i + 1) * len - 1;// 线程结束下载的位置
                if (i == threadCount - 1) {// 考虑到分片不能除尽的情况，最后一个线程下载到文件末尾
                    endPos = fileInfo.getLength() - 1;
                }
                // Each new record starts with completed size 0 and an id equal to its index, the
                // key later used by exists and updateProgress.
                threadInfos.add(new ThreadInfo(i, fileInfo.getUrl(), startPos, endPos, 0));
            }
        }
        //初始化每个加入下载队列的线程
        threads = new ArrayList<>();
        // Every thread is listed before any starts, so the first one to finish cannot report the
        // whole file done while another range is still missing from the list.
        for (ThreadInfo threadInfo : threadInfos) {
            threads.add(new DownloadThread(threadInfo));
        }
        for (int i = 0; i < threadInfos.size(); i++) {// 启动多个线程进行下载
            ThreadInfo threadInfo = threadInfos.get(i);
            // Resumed ranges already have a record, so only new ones are inserted. The record is
            // stored before its thread starts, so a finished download deletes it with the others.
            if (!threadDao.exists(threadInfo.getUrl(), threadInfo.getId())) {// 如果数据库没有下载信息
                threadDao.insert(threadInfo);// 向数据库插入下载信息
            }
            executor.execute(threads.get(i));
        }
        // Reported once all workers are queued, not when data arrives, so workers may already be
        // running by this point.
        DownloadController.getInstance().notifyStart(fileInfo);
    }
    /**
     * Removes only the database range records for this URL; the stopped flag is not set and the
     * partial file stays on disk.
     */
    public void deleteThreads() {
        Log.d("DownLoadTask", "deleThread() mIDownloadThread = " + threadDao + "   mFileInfo = " + fileInfo);
        if (threadDao != null && fileInfo != null) {
            threadDao.deleteByUrl(fileInfo.getUrl());
        }
    }

    /**
     * 下载线程
     */
    private class DownloadThread extends Thread {
        private ThreadInfo threadInfo = null;
        /**
         * Set only after this worker's range has been read to the end or was already complete;
         * onAllThreadsFinished needs every worker's flag true.
         */
        public boolean isFinished = false;

        public DownloadThread(ThreadInfo threadInfo) {
            this.threadInfo = threadInfo;
        }

        /**
         * Opens a GET for the unfinished part of its range, writes what arrives at the matching
         * file offset, and on any exception reports failure through DownloadController instead of
         * completion.
         */
        @Override
        public void run() {
            HttpURLConnection conn = null;
            RandomAccessFile threadFile = null;
            InputStream inStream = null;
            if (fileInfo == null) {
                Log.d("DownLoadTask", "DownloadThread run mFileInfo Null");
                return;
            }
            try {
                URL url = new URL(fileInfo.getUrl());
                conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(5 * 1000);
                conn.setRequestMethod("GET");// 下载模式
                // 从数据库记录的已下载位置开始请求
                int start = threadInfo.getStartPos() + threadInfo.getCompleteSize();
                // Example: range 333–665 with 100 bytes already saved sends bytes=433-665, and the
                // file pointer is moved to 433 so the request and the write position agree.
                conn.setRequestProperty("Range", "bytes=" + start + "-" + threadInfo.getEndPos());//设置属性
                if (StringUtils2.isEmpty(fileInfo.getUrl())) {
                    Log.d("DownLoadTask", "DownloadThread run url NULL");
                    return;
                }

                //创建本地文件。进行读写操作
                File file = new File(fileInfo.getDownloadPath(), fileInfo.getFileName());
                // A file name that resolves outside the download directory, for example through ..
                // segments, throws before the file is opened.
                if (!isInsideDir(fileInfo.getDownloadPath(), file)) {
                    throw new IOException("Invalid file name: " + fileInfo.getFileName());
                }
                // Mode rwd writes file content synchronously to the storage device, so the bytes
                // counted in completeSize are on disk when updateProgress saves them.
                threadFile = new RandomAccessFile(file, "rwd");
                threadFile.seek(start);

                // Adds bytes finished before a pause, so the percentage covers the whole file and
                // not just this session.
                downloadedLength += threadInfo.getCompleteSize();

                // Data is streamed only for a 206 partial reply, which corresponds to the
                // requested range.
                if (conn.getResponseCode() == 206) {// 服务器按分段返回数据时为206
                    inStream = conn.getInputStream();// 获得输入流
                    byte[] buffer = new byte[8 * 1024];
                    int offset = 0;
                    long time = System.currentTimeMillis();
                    while ((offset = inStream.read(buffer)) != -1) {
                        threadFile.write(buffer, 0, offset);
                        downloadedLength += offset;
                        threadInfo.setCompleteSize(offset + threadInfo.getCompleteSize());
                        // Progress is sent at most about once per second per worker; for example
                        // 4500 of 9000 bytes gives (4500 * 100) / 9000 = 50.
                        if (System.currentTimeMillis() - time > 1000) {
                            time = System.currentTimeMillis();
                            int download_precent;
                            if (downloadedLength == 0) {
                                download_precent = 0;
                            } else {
                                // Multiplying by 100L makes the product a long, so a count above
                                // about 21 MB cannot overflow int before the division.
                                download_precent = (int) ((downloadedLength * 100L) / fileInfo.getLength());
                            }
                            DownloadController.getInstance().notifyProgress(download_precent);
                        }
                        // Checked after each buffer is written and counted, so the saved
                        // completeSize always matches the bytes already in the file.
                        if (stopped == true) {
                            threadDao.updateProgress(threadInfo.getUrl(), threadInfo.getId(), threadInfo.getCompleteSize());
                            return;
                        }
                    }
                } else if (start <= threadInfo.getEndPos()) {
                    // A range already complete (paused after its last buffer) has nothing to read.
                    throw new IOException("Unexpected response code: " + conn.getResponseCode());
                }
                // Also reached when the reply was not 206 but start was past endPos, meaning the
                // range was finished before this run.
                isFinished = true;
                onAllThreadsFinished(file);
            } catch (Exception e) {
                e.printStackTrace();
                DownloadController.getInstance().notifyFail(e);
            } finally {
                if (conn != null)
                    conn.disconnect();
                IoUtils.closeQuietly(inStream, threadFile);
                super.run();
            }
        }
    }


    /**
     * Canonical paths resolve .. and symbolic links before the prefix test, and the trailing
     * separator keeps a sibling such as /data/cachex from matching the base /data/cache.
     */
    private static boolean isInsideDir(String dirPath, File file) throws IOException {
        String base = new File(dirPath, ".").getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * Synchronized on the task, so workers finishing together run the scan one at a time; a call
     * that finds any flag still false returns without effect.
     */
    private synchronized void onAllThreadsFinished(File file) {

        //所有线程都下载完成后，删除线程信息并通知下载完成
        boolean isFinished = true;
        for (DownloadThread dt : threads) {
            if (!dt.isFinished) {
                isFinished = false;
                break;
            }
        }
        if (isFinished) {
            // 删除线程信息
            threadDao.deleteByUrl(fileInfo.getUrl());
            DownloadController.getInstance().notifyComplete(fileInfo,file.getPath());
        }

    }

}
