/*
 * Tests two parts of the thread package. The first test obtains DBThread instances from Dragonball
 * in one group with a concurrency of 1. It holds the first task on a latch and checks that the
 * other tasks have not started. Then it releases the latch and checks that all three ran in
 * submission order, with at most one running at a time. The second test submits the same callable
 * twice under one name to TaskRunner. It idles the main looper until both done callbacks have
 * fired, and checks that the callable ran twice.
 */
package com.torrilin.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.torrilin.base.Dragonball;
import com.torrilin.thread.impl.TaskRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class DBThreadTest {

    /**
     * Each call fetches a DBThread artifact and assigns the group, which is the key for the
     * concurrency limit.
     */
    private static DBThread thread(String group) {
        DBThread t = (DBThread) Dragonball.getArtifact("DBTHREAD");
        t.setGroupName(group);
        return t;
    }

    @Test
    public void aGroupOfOneRunsItsTasksOneAtATimeInOrder() throws Exception {
        Dragonball.init(RuntimeEnvironment.getApplication());
        List<Integer> order = Collections.synchronizedList(new ArrayList<>());
        AtomicInteger running = new AtomicInteger();
        AtomicInteger maxRunning = new AtomicInteger();
        // Holds task 1 open so the test can check that tasks 2 and 3 are waiting.
        CountDownLatch firstMayEnd = new CountDownLatch(1);
        CountDownLatch allDone = new CountDownLatch(3);
        for (int i = 1; i <= 3; i++) {
            final int id = i;
            DBThread t = thread("test_serial");
            // Every task in the group sets the same limit of one.
            t.setConcurrency(1);
            t.start(() -> {
                // The peak number of tasks running together is recorded; with a limit of one it
                // must stay 1.
                maxRunning.accumulateAndGet(running.incrementAndGet(), Math::max);
                order.add(id);
                if (id == 1) {
                    try {
                        // Waits for at most 5 s, so a stuck test still ends.
                        firstMayEnd.await(5, TimeUnit.SECONDS);
                    } catch (InterruptedException ignored) {
                    }
                }
                running.decrementAndGet();
                allDone.countDown();
            });
        }
        long end = System.currentTimeMillis() + 5000;
        // Waits up to 5 s for task 1 to start before checking the order.
        while (order.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        // the others wait while the first runs, however long
        Thread.sleep(200);
        // Idling lets any completion work posted to the main thread run before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(1), new ArrayList<>(order));

        // Releasing task 1 lets tasks 2 and 3 run.
        firstMayEnd.countDown();
        end = System.currentTimeMillis() + 5000;
        // Idles the main looper between short waits, since the group can depend on posted work to
        // start its next task.
        while (allDone.getCount() > 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            allDone.await(20, TimeUnit.MILLISECONDS);
        }
        assertTrue(allDone.getCount() == 0);
        assertEquals(Arrays.asList(1, 2, 3), order);
        // A peak of 1 shows no two tasks ever overlapped.
        assertEquals(1, maxRunning.get());
    }

    @Test
    public void theSameCallableSubmittedTwiceRunsAndFinishesTwice() throws Exception {
        AtomicInteger runs = new AtomicInteger();
        AtomicInteger finishes = new AtomicInteger();
        Callable<Integer> callable = runs::incrementAndGet;
        // The callback increments first, so it always returns true.
        Handler.Callback done = msg -> finishes.incrementAndGet() > 0;
        TaskRunner.getInstance().runTask("twice", callable, done, "test_twice", null);
        // Same name, callable and group as the line before; both submissions must still run.
        TaskRunner.getInstance().runTask("twice", callable, done, "test_twice", null);
        long end = System.currentTimeMillis() + 5000;
        // The done callbacks arrive through the main looper, so the looper is idled until both
        // have fired or 5 s pass.
        while (finishes.get() < 2 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(2, runs.get());
        assertEquals(2, finishes.get());
    }
}
