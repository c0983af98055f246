package app.device.util;

import android.util.Log;

import com.meltefen.core.SdkConfig;

/**
 * MelteFen's log. infoAlways and error always print; the others print only while the log is on
 * (SdkConfig.statusOn, set from the manifest's NEO_DEBUG and the activation's logShow).
 */
public class Logger {

    /**
     * For lines that must show even while the log is off.
     */
    public static void infoAlways(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void info(String tag, String msg) {
        // Only exactly 1 turns the log on. Any other value keeps it silent.
        if (SdkConfig.statusOn == 1) {
            Log.i(tag, msg);
        }
    }

    public static void warn(String tag, String msg) {
        if (SdkConfig.statusOn == 1) {
            Log.w(tag, msg);
        }
    }

    /**
     * A warning printed at error level, so it stands out among the request logs.
     */
    public static void warnLevelE(String tag, String msg) {
        if (SdkConfig.statusOn == 1) {
            Log.e(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        // Errors print regardless of the switch.
        Log.e(tag, msg);
    }
}
