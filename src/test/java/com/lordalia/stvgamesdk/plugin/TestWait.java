package com.lordalia.stvgamesdk.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

/**
 * Runs the main looper (where the plug-in's HTTP answers and UI work arrive) until a condition
 * holds, or gives up after the time given.
 */
public final class TestWait {

    public interface Condition {
        boolean holds();
    }

    private TestWait() {
    }

    public static boolean until(Condition condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }
}
