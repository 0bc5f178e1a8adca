/*
 * Checks the life cycle of an asynchronous loader. Start submits the created job to the pool, the
 * result comes back through onLoaded and getResult, and destroy hands that result to onRelease. A
 * second start after destroy must load nothing, so the event list holds exactly one load and one
 * release.
 */
package com.meizu.media.common.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.meizu.media.common.utils.Future2;
import com.meizu.media.common.utils.FutureListener;
import com.meizu.media.common.utils.ThreadPool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AsyncLoaderTest {

    /** Runs jobs on the ThreadPool and the completion on the worker that finished. */
    private static class PoolExecutor implements AsyncLoader.TaskExecutor<String> {
        @Override
        public Future2<String> submit(ThreadPool.Job<String> job, FutureListener<String> listener) {
            return ThreadPool.getInstance().submit(job, listener);
        }

        @Override
        public void execute(Runnable r) {
            // Runs the completion inline, on whichever pool thread finished the job, so onLoaded
            // is called off the test thread.
            r.run();
        }
    }

    @Test
    public void loadsOnThePoolThenReleasesTheResultOnDestroy() throws Exception {
        final CountDownLatch loaded = new CountDownLatch(1);
        final List<String> events = new ArrayList<String>();
        AsyncLoader<String> loader = new AsyncLoader<String>(new PoolExecutor()) {
            @Override
            public ThreadPool.Job<String> createJob() {
                return new ThreadPool.Job<String>() {
                    @Override
                    public String run(ThreadPool.JobContext jc) {
                        return "tasks";
                    }
                };
            }

            @Override
            public void onLoaded(String result) {
                events.add("loaded " + result);
                loaded.countDown();
            }

            @Override
            protected void onRelease(String result) {
                events.add("released " + result);
            }
        };
        loader.start();
        // The load finishes on a pool thread, so the test waits on the latch rather than idling
        // the looper; the five-second limit fails the test instead of hanging it.
        assertTrue(loaded.await(5, TimeUnit.SECONDS));
        assertEquals("tasks", loader.getResult());
        loader.destroy();
        // Started again after destroy: nothing more is loaded.
        loader.start();
        List<String> expected = new ArrayList<String>();
        expected.add("loaded tasks");
        expected.add("released tasks");
        assertEquals(expected, events);
    }
}
