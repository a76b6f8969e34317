/*
 * Checks that PauseGate's three timed awaitResume forms, taking a deadline Date, a nanosecond
 * count, or an amount with a unit, each return after their 50 ms timeout while the gate stays
 * paused.
 */
package com.prilavik.partner.executor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class PauseGateTest {

    @Test
    public void timedWaitsOnAPausedGateEndAtTheirTimeout() throws Exception {
        final PauseGate gate = new PauseGate();
        gate.pause();
        Thread waiter = new Thread(() -> {
            try {
                gate.awaitResume(new Date(System.currentTimeMillis() + 50));
                gate.awaitResume(TimeUnit.MILLISECONDS.toNanos(50));
                gate.awaitResume(50, TimeUnit.MILLISECONDS);
            } catch (InterruptedException ignored) {
            }
        });
        // As a daemon, the waiter cannot keep the JVM alive if a wait never ends. The join allows
        // five seconds, far more than three 50 ms waits.
        waiter.setDaemon(true);
        waiter.start();
        waiter.join(5000);
        assertFalse(waiter.isAlive());
    }
}
