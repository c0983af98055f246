package app.device.util;

import android.os.SystemClock;

/**
 * Drops repeated taps: each canRunX lets its action run at most once per given interval, X being
 * one of ten independent actions (A banner load, B full-screen load, C full-screen show,
 * D interstitial load, E interstitial show, F native load, G native show, H reward load,
 * I reward show, J splash load).
 */
public class ActionThrottle {
    private static ActionThrottle instance;
    private final long[] lastRun = new long[10];

    public static synchronized ActionThrottle getInstance() {
        if (instance == null) {
            instance = new ActionThrottle();
        }
        return instance;
    }

    private synchronized boolean canRun(int action, int ms) {
        long now = SystemClock.elapsedRealtime();
        if (lastRun[action] != 0 && now - lastRun[action] < ms) {
            return false;
        }
        lastRun[action] = now;
        return true;
    }

    public boolean canRunA(int ms) {
        return canRun(0, ms);
    }

    public boolean canRunB(int ms) {
        return canRun(1, ms);
    }

    public boolean canRunC(int ms) {
        return canRun(2, ms);
    }

    public boolean canRunD(int ms) {
        return canRun(3, ms);
    }

    public boolean canRunE(int ms) {
        return canRun(4, ms);
    }

    public boolean canRunF(int ms) {
        return canRun(5, ms);
    }

    public boolean canRunG(int ms) {
        return canRun(6, ms);
    }

    public boolean canRunH(int ms) {
        return canRun(7, ms);
    }

    public boolean canRunI(int ms) {
        return canRun(8, ms);
    }

    public boolean canRunJ(int ms) {
        return canRun(9, ms);
    }
}
