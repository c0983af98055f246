/*
 * A single process-wide instance keeps, for each of ten action slots, the elapsedRealtime of its
 * last permitted run. Each can* method maps to a fixed slot from 0 to 9 and asks canRun whether
 * its interval has passed.
 */
package app.device.util;

import android.os.SystemClock;

/**
 * Drops repeated taps: each of the ten can* methods lets its own action (a load or show of one ad
 * format) run at most once per given interval.
 */
public class ActionThrottle {
    private static ActionThrottle instance;
    /**
     * 0 means the slot has never run, so the first call always passes.
     */
    private final long[] lastRun = new long[10];

    public static synchronized ActionThrottle getInstance() {
        if (instance == null) {
            instance = new ActionThrottle();
        }
        return instance;
    }

    /**
     * Synchronized so the check and the stamp are one step. With ms 1000 and a last run at 5000, a
     * call at 5600 is refused and leaves the stamp at 5000; a call at 6000 passes and stamps 6000.
     */
    private synchronized boolean canRun(int action, int ms) {
        long now = SystemClock.elapsedRealtime();
        if (lastRun[action] != 0 && now - lastRun[action] < ms) {
            return false;
        }
        lastRun[action] = now;
        return true;
    }

    public boolean canLoadBanner(int ms) {
        return canRun(0, ms);
    }

    public boolean canLoadFullScreenVideo(int ms) {
        return canRun(1, ms);
    }

    public boolean canShowFullScreenVideo(int ms) {
        return canRun(2, ms);
    }

    public boolean canLoadInterstitial(int ms) {
        return canRun(3, ms);
    }

    public boolean canShowInterstitial(int ms) {
        return canRun(4, ms);
    }

    public boolean canLoadNativeExpress(int ms) {
        return canRun(5, ms);
    }

    public boolean canShowNativeExpress(int ms) {
        return canRun(6, ms);
    }

    public boolean canLoadRewardVideo(int ms) {
        return canRun(7, ms);
    }

    public boolean canShowRewardVideo(int ms) {
        return canRun(8, ms);
    }

    public boolean canLoadSplash(int ms) {
        return canRun(9, ms);
    }
}
