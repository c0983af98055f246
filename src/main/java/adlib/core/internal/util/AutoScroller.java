package adlib.core.internal.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Main-thread repeating timer for a carousel: after init(delay, interval) and resume(), onTick
 * comes first after delay ms and then every interval ms until pause() or stop(). what is the
 * message id it posts under.
 */
public class AutoScroller {

    public interface ScrollListener {
        void onStop();

        void onTick(int what);
    }

    private final int what;
    private final ScrollListener listener;
    private int delay;
    private int interval;

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            listener.onTick(what);
            // Rescheduled from inside the tick, so the interval counts from the end of each
            // onTick, and a new interval from init applies at the next reschedule.
            sendEmptyMessageDelayed(what, interval);
        }
    };

    public AutoScroller(int interval, int what, ScrollListener listener) {
        this.interval = interval;
        // Until init runs, the first tick waits one interval.
        this.delay = interval;
        this.what = what;
        this.listener = listener;
    }

    public void init(int delay, int interval) {
        this.delay = delay;
        this.interval = interval;
    }

    public void resume() {
        // Clearing first means repeated resume() calls never leave two chains running.
        handler.removeMessages(what);
        handler.sendEmptyMessageDelayed(what, delay);
    }

    public void pause() {
        handler.removeMessages(what);
    }

    public void stop() {
        handler.removeMessages(what);
        // This differs from pause() only in telling the listener.
        listener.onStop();
    }
}
