/*
 * Static helper that runs background work on one shared cached thread pool and posts work to a
 * Looper-backed handler, with delayed posting and removal. Threads are named and set their own
 * priority before running a task. The static block builds the pool and handlers when the class is
 * first used, so no setup call is needed.
 */
package com.meizu.media.comment.data;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import com.meizu.media.comment.util.CommonThreadUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 工作线程管理器
 */
public class ThreadManager {

    public static final int EXECUTE_RUNNABLE = 1001;

    private static ExecutorService executor;
    private static Handler mainHandler;
    private static Handler workerHandler;

    static {
        // A cached pool reuses idle threads and creates new ones as tasks arrive, so the number of
        // concurrent workers has no fixed upper bound.
        executor = Executors.newCachedThreadPool(new NamedThreadFactory("comment-handler"));
        mainHandler = new ExecutorHandler(CommonThreadUtils.getCommonLooper());
        // postToMain, postToMainDelayed and removeFromMain all go through workerHandler, the
        // handler built on CommonThreadUtils.getMainLooper().
        workerHandler = new ExecutorHandler(CommonThreadUtils.getMainLooper());
    }

    public static void execute(Runnable r) {
        // A null task is ignored instead of being passed to the executor, whose execute throws on
        // null.
        if (r != null) {
            executor.execute(r);
        }
    }

    public static void postToMain(Runnable r){
        workerHandler.post(r);
    }

    public static void postToMainDelayed(Runnable r,long delayMilliseconds){
        workerHandler.postDelayed(r,delayMilliseconds);
    }

    public static void removeFromMain(Runnable r){
        // Removes only pending posts of this same Runnable instance; a run already in progress is
        // not stopped.
        workerHandler.removeCallbacks(r);
    }

    private static class NamedThreadFactory implements ThreadFactory {

        private final AtomicInteger counter;
        private final int priority;
        private final String prefix;

        private NamedThreadFactory(String prefix) {
            this(prefix, 4);
        }

        private NamedThreadFactory(String prefix, int priority) {
            this.counter = new AtomicInteger();
            this.prefix = prefix;
            this.priority = priority;
        }

        public Thread newThread(final Runnable runnable) {
            StringBuilder stringBuilder = new StringBuilder();
            // The counter starts at 0 and rises per thread, so names run
            // mz-comment-comment-handler-0, mz-comment-comment-handler-1 and so on.
            String threadName = stringBuilder.append("mz-comment-").append(this.prefix).append("-").append(this.counter.getAndIncrement()).toString();
            return new Thread(runnable, threadName) {
                public void run() {
                    // Process.setThreadPriority acts on the calling thread, so it has to run
                    // inside the new thread itself. The default priority passed in is 4.
                    Process.setThreadPriority(NamedThreadFactory.this.priority);
                    super.run();
                }
            };
        }
    }

    private static class ExecutorHandler extends Handler {

        public ExecutorHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Only EXECUTE_RUNNABLE messages are acted on: their obj is handed to the pool, so the
            // handler thread only dispatches. Messages with any other code are dropped.
            switch (msg.what) {
                case EXECUTE_RUNNABLE:
                    execute((Runnable) msg.obj);
                    break;
                default:
                    break;
            }
        }
    }
}
