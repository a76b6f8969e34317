/*
 * Checks that ExtendedAsyncTask runs waiting tasks by priority on an ExtendedThreadPoolExecutor,
 * and that a fixed-rate schedule stops once its pool shuts down. Both tests use a pool with one
 * thread over a PriorityBlockingQueue, so queued tasks wait and are then taken in queue order.
 * Each Named task adds its name to the shared list runs, and the tests poll the size of that list.
 */
package com.prilavik.android.framework.concurrent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ExtendedAsyncTaskTest {

    /**
     * Synchronized because pool threads add to the list while the test thread reads its size and
     * contents.
     */
    private final List<String> runs = Collections.synchronizedList(new ArrayList<String>());

    private class Named extends ExtendedAsyncTask<Void, Void, Void> {
        private final String name;

        Named(String name, AsyncUtils.Priority priority) {
            this.name = name;
            setPriority(priority);
        }

        @Override
        protected Void doInBackground(Void... params) {
            runs.add(name);
            return null;
        }
    }

    /**
     * One core thread and one maximum thread, so a second task must wait in the
     * PriorityBlockingQueue, where the order of waiting tasks is decided.
     */
    private static ExtendedThreadPoolExecutor onePool() {
        return new ExtendedThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, new PriorityBlockingQueue<Runnable>());
    }

    @Test
    public void aWaitingTaskWithHigherPriorityRunsFirst() throws Exception {
        ExtendedThreadPoolExecutor pool = onePool();
        CountDownLatch busy = new CountDownLatch(1);
        // This blocker holds the only thread until countDown, so "low" and "high" both queue up
        // before either runs. Without it, "low" would start at once and the order would not depend
        // on priority.
        pool.execute(() -> {
            try {
                busy.await();
            } catch (InterruptedException ignored) {
            }
        });
        new Named("low", AsyncUtils.Priority.MIN_PRIORITY).execute(pool);
        new Named("high", AsyncUtils.Priority.MAX_PRIORITY).execute(pool);
        // Releases the blocker, then polls for up to 100 × 20 ms = 2 s until both tasks have run.
        busy.countDown();
        for (int i = 0; i < 100 && runs.size() < 2; i++) {
            Thread.sleep(20);
        }
        assertEquals(Arrays.asList("high", "low"), runs);
    }

    @Test
    public void aTaskAtFixedRateRunsEachPeriodUntilItsPoolShutsDown() throws Exception {
        ExtendedThreadPoolExecutor pool = onePool();
        // No initial delay and a 100 ms period.
        new Named("tick", AsyncUtils.Priority.NORM_PRIORITY).scheduleAtFixedRate(0, 100, TimeUnit.MILLISECONDS, pool);
        for (int i = 0; i < 300 && runs.size() < 3; i++) {
            // Each pass advances Robolectric's clock by 10 ms, so ten passes make one period. The
            // real 10 ms sleep gives the pool thread time to run.
            ShadowSystemClock.advanceBy(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue(runs.size() >= 3);

        // After shutdown, 50 passes advance 500 ms, which is five periods, and no further run may
        // be recorded.
        pool.shutdown();
        int ran = runs.size();
        for (int i = 0; i < 50; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertEquals(ran, runs.size());
        // The static scheduleHandlerThread is still alive after one pool has shut down.
        assertTrue(ExtendedThreadPoolExecutor.scheduleHandlerThread.isAlive());
    }
}
