/*
 * Lazily created singleton around a fixed pool of two threads, so at most two submitted tasks run
 * at once and the rest wait in the pool's queue.
 */
package com.meizu.share.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * The chooser's background pool for icon loading: two threads.
 */
public class Executor {
    /**
     * volatile lets the double-checked creation in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile Executor sInstance;
    private final ExecutorService pool = Executors.newFixedThreadPool(2);

    private Executor() {
    }

    public static Executor getInstance() {
        if (sInstance == null) {
            synchronized (Executor.class) {
                if (sInstance == null) {
                    sInstance = new Executor();
                }
            }
        }
        return sInstance;
    }

    public Future<?> submit(Runnable task) {
        return pool.submit(task);
    }
}
