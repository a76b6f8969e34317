/*
 * Checks that a task started with executeAtFixedRate on a one-thread pausable pool runs its
 * background work again and again. It starts with no delay and a 100 ms period, then moves
 * Robolectric's clock forward in 10 ms steps with real sleeps until three runs are counted.
 */
package com.prilavik.partner.executor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ExtendedAsyncTaskTest {

    @Test
    public void aTaskAtFixedRateRunsEachPeriod() throws Exception {
        PausableThreadPoolExecutor pool = new PausableThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
        final AtomicInteger runs = new AtomicInteger();
        new ExtendedAsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                runs.incrementAndGet();
                return null;
            }
        }.executeAtFixedRate(0, 100, TimeUnit.MILLISECONDS, pool);
        // The loop stops once three runs are counted. Otherwise 300 steps of 10 ms give about
        // three seconds of both clocks, some thirty periods, before the assertion.
        for (int i = 0; i < 300 && runs.get() < 3; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue(runs.get() >= 3);
    }
}
