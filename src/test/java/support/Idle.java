package support;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Runs the main looper (its clock moving on) while background work finishes, until a condition holds. */
public final class Idle {

    private Idle() {
    }

    public static void until(BooleanSupplier condition, String what) {
        // The limit is wall-clock time, not looper time, so a condition that never holds fails
        // instead of spinning.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // This moves the paused looper's clock on 100 ms and runs what falls due; the sleep
            // gives background threads real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep(20);
        }
    }

    /** Lets the main looper's clock move on by the given time, giving background work real time too. */
    public static void forMillis(long millis) {
        // This goes in 100 ms steps, rounding up: 250 gives three steps, 300 ms. Zero or less does
        // nothing.
        for (long done = 0; done < millis; done += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep(20);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag and goes on polling.
            Thread.currentThread().interrupt();
        }
    }
}
