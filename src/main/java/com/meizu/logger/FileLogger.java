/*
 * Batches log lines in memory and appends them to one file. Each call stamps an entry on the
 * caller's thread and hands it to a single-thread executor. There, WriteRunnable ensures the file
 * exists, queues the entry, and either schedules a delayed flush on a main-looper Handler or
 * writes the batch at once when it is full. The handler calls flush, which puts a FlushRunnable
 * back on the executor. The pending list and the handler are static, shared by every instance.
 */
package com.meizu.logger;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class FileLogger implements Logger2 {
    private static final int MSG_FLUSH = 1;
    /**
     * Entries awaiting a write, oldest first; the list is emptied only after a complete flush.
     */
    private static LinkedList<LogEntry> sPendingEntries = new LinkedList<>();
    /**
     * Created by the first write, and holds a weak reference to that logger.
     */
    private static Handler sFlushHandler;
    private ExecutorService mExecutor;
    private File mLogFile;
    private String mProcessTag;
    /**
     * Past 5 MiB (5,242,880 bytes), the next flush overwrites the file rather than appending.
     */
    private long mMaxFileSize = 5 * 1024 * 1024;
    private int mMaxPendingEntries = 32;
    private long mFlushDelayMillis = 60 * 1000;
    /**
     * Set false for good when the file is unusable; after that, every logging call is dropped.
     */
    private boolean mEnabled = true;

    public FileLogger(File filePath, String processTag) {
        mLogFile = filePath;
        mProcessTag = processTag;
        // One worker and an unbounded queue keep writes and flushes in submission order and off
        // the calling thread.
        mExecutor = new ThreadPoolExecutor(1,
                1,
                60,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
    }

    public void flush() {
        FlushRunnable flushRunnable = new FlushRunnable();
        mExecutor.execute(flushRunnable);
    }

    @Override
    public void verbose(String tag, String msg) {
        if (mEnabled) {
            WriteRunnable wr = new WriteRunnable("V", tag, msg, null);
            mExecutor.execute(wr);
        }
    }

    @Override
    public void debug(String tag, String msg) {
        if (mEnabled) {
            WriteRunnable wr = new WriteRunnable("D", tag, msg, null);
            mExecutor.execute(wr);
        }
    }

    @Override
    public void info(String tag, String msg) {
        if (mEnabled) {
            WriteRunnable wr = new WriteRunnable("I", tag, msg, null);
            mExecutor.execute(wr);
        }
    }

    @Override
    public void warn(String tag, String msg) {
        if (mEnabled) {
            WriteRunnable wr = new WriteRunnable("W", tag, msg, null);
            mExecutor.execute(wr);
        }
    }

    @Override
    public void error(String tag, String msg) {
        if (mEnabled) {
            WriteRunnable wr = new WriteRunnable("E", tag, msg, null);
            mExecutor.execute(wr);
        }
    }

    @Override
    public void error(String tag, String msg, Throwable throwable) {
        if (mEnabled) {
            WriteRunnable wr = new WriteRunnable("E", tag, msg, throwable);
            mExecutor.execute(wr);
        }
    }

    /**
     * The timestamp is taken at construction on the logging thread, so it records when a message
     * was logged rather than when it was written.
     */
    private static class LogEntry {
        private long mTimestamp;
        private String mLevel;
        private String mTag;
        private String mMessage;
        private Throwable mThrowable;

        LogEntry(String level, String tag, String message, Throwable throwable) {
            mTimestamp = System.currentTimeMillis();
            mLevel = level;
            mTag = tag;
            mMessage = message;
            mThrowable = throwable;
        }
    }

    private static class FlushHandler extends Handler {
        private WeakReference<FileLogger> mLoggerRef;

        FlushHandler(FileLogger logger) {
            // Uses the main looper so delayed messages work even though the executor thread has no
            // looper. Once the logger is collected, the weak reference is empty and messages are
            // ignored.
            super(Looper.getMainLooper());
            mLoggerRef = new WeakReference<>(logger);
        }

        @Override
        public void handleMessage(Message msg) {
            FileLogger logger = mLoggerRef.get();
            if (logger == null) {
                return;
            }

            logger.flush();
        }
    }

    private class FlushRunnable implements Runnable {

        @Override
        public void run() {
            int size = sPendingEntries.size();
            if (size == 0) {
                return;
            }

            PrintWriter pw = null;
            try {
                boolean append = true;
                // The size is checked before writing, so one batch may push the file past the
                // limit and the next batch restarts it. For example, at 5,300,000 bytes the file
                // is truncated and holds only the current batch.
                if (mLogFile.length() > mMaxFileSize) {
                    append = false;
                }
                FileOutputStream fos = new FileOutputStream(mLogFile, append);
                pw = new PrintWriter(fos);
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS",
                        Locale.CHINA);
                // 按顺序输出
                for (int i = 0; i < size; i++) {
                    LogEntry entry = sPendingEntries.get(i);
                    // Line layout: timestamp, space, process id, slash, process tag, space, level
                    // letter, slash, tag, colon, message. A throwable's stack trace follows on its
                    // own lines.
                    String log = dateFormat.format(new Date(entry.mTimestamp)) + " "
                            + android.os.Process.myPid() + "/"
                            + mProcessTag + " "
                            + entry.mLevel + "/"
                            + entry.mTag + ": "
                            + entry.mMessage;
                    pw.write(log);
                    pw.write("\n");
                    if (entry.mThrowable != null) {
                        entry.mThrowable.printStackTrace(pw);
                    }
                    pw.flush();
                }
                // Skipped on any exception, which leaves the list intact so the next flush retries
                // those entries.
                sPendingEntries.clear();
            } catch (Exception e) {

            } finally {
                if (pw != null) {
                    pw.close();
                }
            }
        }
    }

    private class WriteRunnable implements Runnable {
        private LogEntry mLogInfo;

        WriteRunnable(String level, String tag, String message, Throwable throwable) {
            mLogInfo = new LogEntry(level, tag, message, throwable);
        }

        @Override
        public void run() {
            // A null path, or one that exists but is not a regular file (such as a directory),
            // disables the logger and drops this entry.
            if (mLogFile == null) {
                mEnabled = false;
                return;
            } else if (mLogFile.exists() && !mLogFile.isFile()) {
                mEnabled = false;
                return;
            }

            // 保证File一定存在，do not need synchronized
            try {
                if (!mLogFile.exists()) {
                    boolean success = mLogFile.createNewFile();
                    if (!success) {
                        mEnabled = false;
                        return;
                    }
                }
            } catch (Exception e) {
                mEnabled = false;
                return;
            }
            sPendingEntries.add(mLogInfo);
            // Below 32 pending entries, only one delayed flush message is kept. The hasMessages
            // check stops later entries from postponing or duplicating it, so a batch is flushed
            // about 60 seconds after its first entry. The 32nd entry instead cancels that message
            // and flushes all 32 on this thread.
            if (sPendingEntries.size() < mMaxPendingEntries) {
                if (sFlushHandler == null) {
                    sFlushHandler = new FlushHandler(FileLogger.this);
                }
                if (sFlushHandler.hasMessages(MSG_FLUSH)) {
                    // 已存在flush消息
                } else {
                    Message msg = sFlushHandler.obtainMessage(MSG_FLUSH);
                    sFlushHandler.sendMessageDelayed(msg, mFlushDelayMillis);
                }
            } else {
                // 超过容量限制强制输出
                if (sFlushHandler != null) {
                    sFlushHandler.removeMessages(MSG_FLUSH);
                }
                FlushRunnable flushRunnable = new FlushRunnable();
                flushRunnable.run();
            }
        }
    }

    /**
     * Deletes the file if it exists as a regular file; otherwise does nothing.
     */
    private class ClearRunnable implements Runnable {

        @Override
        public void run() {
            if (mLogFile == null || !mLogFile.exists() || !mLogFile.isFile()) {
                return;
            }
            mLogFile.delete();
        }
    }
}
