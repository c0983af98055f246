package app.device.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * MelteFen's own preference file: interfaceUrl and reportUrl from the activation answer (read
 * before the SdkConfig defaults), token and ECPM_VALUE. The other SDKs use the same keys for
 * their own servers, so the file is not shared.
 */
public class Prefs {
    private SharedPreferences prefs;

    private Prefs(Context context) {
        prefs = context.getSharedPreferences("meltefen", Context.MODE_PRIVATE);
    }

    public static Prefs getInstance(Context context) {
        // Each call builds a new wrapper. The system keeps one SharedPreferences per file name, so
        // all wrappers see the same data.
        return new Prefs(context);
    }

    public void putString(String key, String value) {
        // commit writes synchronously, so the value is on disk before this returns.
        prefs.edit().putString(key, value).commit();
    }

    public String getString(String key) {
        // A missing key reads as "".
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }
}
