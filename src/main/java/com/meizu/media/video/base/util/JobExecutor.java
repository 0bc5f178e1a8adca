/*
 * Keeps its own count of running jobs and a queue, both guarded by this object's monitor. submit
 * queues a job and then tries to start one; each finished job frees its slot and starts the next.
 * The pool sees at most maxRunning of these jobs at once, and jobs are started outside the lock.
 */
package com.meizu.media.video.base.util;

import com.meizu.media.common.utils.Future2;
import com.meizu.media.common.utils.FutureListener;
import com.meizu.media.common.utils.ThreadPool;

import java.util.LinkedList;

/**
 * Runs jobs on a ThreadPool, at most maxRunning at a time; the others wait in a queue. With
 * dropOldest, a queue of maxPending jobs drops its oldest job for a new one; with lifo the newest
 * waiting job runs first.
 */
public class JobExecutor {

    private final ThreadPool pool;
    private final int maxRunning;
    private final boolean dropOldest;
    private final int maxPending;
    private final boolean lifo;

    private final LinkedList<Pending<?>> queue = new LinkedList<Pending<?>>();
    private int running;

    public JobExecutor(ThreadPool pool, int maxRunning, boolean dropOldest, int maxPending, boolean lifo) {
        this.pool = pool;
        // At least one job may run, so a maxRunning of 0 or less still makes progress.
        this.maxRunning = Math.max(1, maxRunning);
        this.dropOldest = dropOldest;
        this.maxPending = maxPending;
        this.lifo = lifo;
    }

    public <T> void submit(ThreadPool.Job<T> job, FutureListener<T> listener) {
        synchronized (this) {
            // When dropOldest is off or maxPending is 0 or less, the queue is unbounded. A dropped
            // job never runs and its listener is never called: with maxPending 2 and jobs A and B
            // waiting, submitting C drops A.
            if (dropOldest && maxPending > 0) {
                while (queue.size() >= maxPending) {
                    queue.removeFirst();
                }
            }
            queue.addLast(new Pending<T>(job, listener));
        }
        runNext();
    }

    private void runNext() {
        Pending<?> next;
        synchronized (this) {
            if (running >= maxRunning || queue.isEmpty()) {
                return;
            }
            // The head is always the oldest waiting job, since jobs are only added at the tail;
            // lifo takes the tail instead.
            next = lifo ? queue.removeLast() : queue.removeFirst();
            running++;
        }
        // Started after the lock is released, so pool.submit never runs while holding this
        // monitor.
        next.start();
    }

    private void done() {
        synchronized (this) {
            running--;
        }
        runNext();
    }

    private final class Pending<T> implements FutureListener<T> {
        private final ThreadPool.Job<T> job;
        private final FutureListener<T> listener;

        Pending(ThreadPool.Job<T> job, FutureListener<T> listener) {
            this.job = job;
            this.listener = listener;
        }

        void start() {
            pool.submit(job, this);
        }

        @Override
        public void onFutureDone(Future2<T> future) {
            try {
                if (listener != null) {
                    listener.onFutureDone(future);
                }
            } finally {
                // In finally so that a listener which throws still frees its slot; otherwise
                // running would stay counted and the queue could stall.
                done();
            }
        }
    }
}
