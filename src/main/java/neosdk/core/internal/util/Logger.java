package neosdk.core.internal.util;

import android.util.Log;

import com.fentalix.mobiadsdk.config.Constants;

/**
 * The Mobi SDK's one logger (tag "mobisdklog"). info, warn and error always log; the debug
 * methods (debug, d, i, log, trace) only while Constants.DEBUG is 1, and debug with a tag (the
 * HTTP traffic) only while Constants.HTTP_DEBUG is 1.
 */
public class Logger {
    public static final String TAG = "mobisdklog";

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    public static void debug(String msg) {
        if (Constants.DEBUG == 1) {
            Log.d(TAG, msg);
        }
    }

    /**
     * Gated by HTTP_DEBUG, not DEBUG, and it logs under the caller's tag rather than TAG.
     */
    public static void debug(String tag, String msg) {
        if (Constants.HTTP_DEBUG == 1) {
            Log.d(tag, msg);
        }
    }

    public static void d(String msg) {
        debug(msg);
    }

    /**
     * Goes through debug, so it logs at debug level and only while DEBUG is 1.
     */
    public static void i(String msg) {
        debug(msg);
    }

    public static void log(String msg) {
        debug(msg);
    }

    public static void trace(String msg) {
        debug(msg);
    }
}
