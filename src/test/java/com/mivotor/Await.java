/*
 * A static wait helper: until() polls the condition, then sleeps 20 ms of real time and pumps 20
 * ms of looper time between polls.
 */
package com.mivotor;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the main looper until a condition holds: Volley answers arrive on it from the stub server.
 * The looper's clock goes on with the time waited, so delayed messages (Picasso's batches) run too.
 */
public final class Await {

    private Await() {
    }

    public static void until(BooleanSupplier condition) {
        // A real-time deadline, so a condition that never holds fails after about ten seconds,
        // however far the looper clock has gone.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // Checked once more so a condition met by the last idle still passes; otherwise the test
        // fails with "timed out".
        assertTrue("timed out", condition.getAsBoolean());
    }
}
