/*
 * Lets a test wait for asynchronous work on the main looper. It runs the Robolectric main looper
 * forward by the real time that passed since its last run, checks the caller's condition, and
 * repeats every 50 ms until the condition holds or the deadline passes.
 */
package com.lordalia.stvgamesdk.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

/**
 * Runs the main looper (where the plug-in's HTTP answers and UI work arrive) until a condition
 * holds, or gives up after the time given. The looper's clock moves on with the real time, so what
 * the program posts with a delay (polling, page switches, a marquee's end) runs when it would on a
 * device.
 */
public final class TestWait {

    public interface Condition {
        boolean holds();
    }

    private TestWait() {
    }

    /**
     * Returns true as soon as a check after a looper run passes. It returns false once a check
     * made after the deadline fails, or if the thread is interrupted. The condition is always
     * checked at least once.
     */
    public static boolean until(Condition condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        long last = System.currentTimeMillis();
        while (true) {
            long now = System.currentTimeMillis();
            // The first pass moves the clock by 1 ms, because now equals last. Later passes move
            // it by the real gap, about 50 ms plus the work done, so delayed posts run close to
            // their device time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(1, now - last)));
            last = now;
            if (condition.holds()) {
                return true;
            }
            if (now > end) {
                return false;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the caller can still see it, then gives up.
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }
}
