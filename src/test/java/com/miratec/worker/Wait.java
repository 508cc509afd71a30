/*
 * Polls every 20 ms and drains the main looper before each check, so posted callbacks and
 * broadcasts run on the test thread.
 */
package com.miratec.worker;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper, where broadcasts and UI answers land, until done holds (10 s at most). */
final class Wait {
    static void until(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        // Idling once before the first check means work that is already posted counts without any
        // sleep.
        shadowOf(Looper.getMainLooper()).idle();
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
