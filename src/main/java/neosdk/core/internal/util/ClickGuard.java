package neosdk.core.internal.util;

import android.os.SystemClock;

/**
 * Drops a repeated tap: each kind of ad call goes through at most once per INTERVAL ms; a call
 * that is dropped does not restart the interval.
 */
public class ClickGuard {
    /**
     * Passing at 5000 drops 5400; 6000 passes, as 6000 − 5000 = 1000 is not below INTERVAL.
     */
    public static final long INTERVAL = 1000;

    /**
     * Public so it can be set to null; getInstance then makes a new guard with no times kept.
     */
    public static ClickGuard instance;

    // last time each kind went through: click, reward video, full-screen video, interstitial,
    // splash, native express
    private final long[] last = new long[6];

    public static synchronized ClickGuard getInstance() {
        if (instance == null) {
            instance = new ClickGuard();
        }
        return instance;
    }

    /**
     * A 0 in last means the kind never passed, so its first call always goes through.
     */
    private synchronized boolean pass(int kind) {
        long now = SystemClock.elapsedRealtime();
        // A clock behind the last time (the clock was reset) lets the call through.
        if (last[kind] != 0 && now >= last[kind] && now - last[kind] < INTERVAL) {
            return false;
        }
        last[kind] = now;
        return true;
    }

    public boolean canClick() {
        // Each method owns one index of last; the order must match the list above it.
        return pass(0);
    }

    public boolean canClickRewardVideo() {
        return pass(1);
    }

    public boolean canClickFullScreenVideo() {
        return pass(2);
    }

    public boolean canClickInterstitial() {
        return pass(3);
    }

    public boolean canClickSplash() {
        return pass(4);
    }

    public boolean canClickNativeExpress() {
        return pass(5);
    }
}
