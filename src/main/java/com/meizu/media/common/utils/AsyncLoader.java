/*
 * Adapts a TaskExecutor over a fresh ThreadPool to AsyncDataSource: submit forwards each job and
 * its callback to the executor, and post queues runnables on the thread that built this loader.
 */
package com.meizu.media.common.utils;

import android.os.Handler;

import com.meizu.media.common.data.AsyncData.AsyncDataSource;

/**
 * Allows asynchronous data loading.
 */
public class AsyncLoader<T> implements AsyncDataSource<T> {
    private TaskExecutor executor;
    private Handler handler;

    public AsyncLoader(int threadCount) {
        ThreadPool threadPool = new ThreadPool();
        executor = new TaskExecutor(threadPool, threadCount);
        // new Handler() binds to the Looper of the constructing thread, so the loader must be
        // created on a thread that has one.
        handler = new Handler();
    }

    @Override
    public Future<T> submit(ThreadPool.Job<T> job, Callback2<T> callback) {
        return executor.submit(job, callback);
    }

    @Override
    public void post(Runnable r) {
        handler.post(r);
    }
}
