package adsdk.core.internal.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Main-thread timer: onTick every TICK ms with the time left, then onFinish once duration ms
 * have passed; a duration of 0 ticks until stop(). what is the message id it posts under.
 */
public class ProgressTimer {
    public static final int TICK = 500;

    public interface Callback {
        void onFinish();

        void onTick(int millisUntilFinished);
    }

    private final int duration;
    private final int what;
    private final Callback callback;
    private int elapsed;

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The finish check comes before the tick. With duration 1000, the ticks report 1000
            // and 500, and onFinish comes at 1000 ms with no tick at 0. With duration 0 the ticks
            // report 0, -500, -1000 and so on.
            if (duration > 0 && elapsed >= duration) {
                callback.onFinish();
                return;
            }
            callback.onTick(duration - elapsed);
            elapsed += TICK;
            sendEmptyMessageDelayed(what, TICK);
        }
    };

    public ProgressTimer(int duration, int what, Callback callback) {
        this.duration = duration;
        this.what = what;
        this.callback = callback;
    }

    public void start() {
        handler.removeMessages(what);
        elapsed = 0;
        // The first tick is immediate, and start() resets elapsed, so a restart counts from the
        // full duration.
        handler.sendEmptyMessage(what);
    }

    public void stop() {
        handler.removeMessages(what);
    }
}
