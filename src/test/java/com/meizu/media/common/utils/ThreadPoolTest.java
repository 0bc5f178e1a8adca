/*
 * Checks the thread pool in three cases. A job runs on a worker, not the caller, and its listener
 * gets the finished future. A job that throws leaves a null result. A job cancelled while still
 * queued never runs, yet its listener is still told, with a cancelled future and a null result.
 * The await helper blocks on a latch until the listener fires, then returns the future that the
 * listener was given.
 */
package com.meizu.media.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class ThreadPoolTest {

    /**
     * Returns the future handed to the listener rather than the one from submit, so the tests
     * check what listeners see.
     */
    private static <T> Future2<T> await(ThreadPool pool, ThreadPool.Job<T> job) throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<Future2<T>> told = new AtomicReference<Future2<T>>();
        pool.submit(job, new FutureListener<T>() {
            @Override
            public void onFutureDone(Future2<T> future) {
                told.set(future);
                done.countDown();
            }
        });
        // Five seconds bounds the wait, so a listener that is never called fails the test instead
        // of hanging it.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        return told.get();
    }

    @Test
    public void runsJobOffTheCallerAndTellsItsListener() throws Exception {
        final Thread caller = Thread.currentThread();
        Future2<String> future = await(ThreadPool.getInstance(), new ThreadPool.Job<String>() {
            @Override
            public String run(ThreadPool.JobContext jc) {
                // Returns the success value only when running off the caller thread and not
                // cancelled, so the assertion on done checks both.
                return Thread.currentThread() != caller && !jc.isCancelled() ? "done" : "wrong thread";
            }
        });
        assertTrue(future.isDone());
        assertEquals("done", future.get());
    }

    @Test
    public void failingJobGivesNull() throws Exception {
        Future2<String> future = await(new ThreadPool(1, 1), new ThreadPool.Job<String>() {
            @Override
            public String run(ThreadPool.JobContext jc) {
                throw new IllegalStateException("boom");
            }
        });
        assertNull(future.get());
    }

    @Test
    public void jobCancelledBeforeItStartsNeverRunsButListenerIsTold() throws Exception {
        ThreadPool pool = new ThreadPool(1, 1);
        final CountDownLatch release = new CountDownLatch(1);
        // The pool's worker is held here until release counts down, so the next job stays in the
        // queue.
        pool.submit(new ThreadPool.Job<Void>() {
            @Override
            public Void run(ThreadPool.JobContext jc) {
                try {
                    release.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag that the interrupted await cleared.
                    Thread.currentThread().interrupt();
                }
                return null;
            }
        });
        final AtomicBoolean ran = new AtomicBoolean();
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<Future2<String>> told = new AtomicReference<Future2<String>>();
        Future2<String> queued = pool.submit(new ThreadPool.Job<String>() {
            @Override
            public String run(ThreadPool.JobContext jc) {
                ran.set(true);
                return "ran";
            }
        }, new FutureListener<String>() {
            @Override
            public void onFutureDone(Future2<String> future) {
                told.set(future);
                done.countDown();
            }
        });
        // Cancelled while still queued; only then is the worker released, so the job leaves the
        // queue already cancelled.
        queued.cancel();
        release.countDown();
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertFalse(ran.get());
        assertTrue(told.get().isCancelled());
        // A cancelled future gives null from get rather than throwing.
        assertNull(told.get().get());
    }
}
