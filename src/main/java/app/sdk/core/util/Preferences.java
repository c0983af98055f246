package app.sdk.core.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The Mobi SDK's preferences (file "neomobi"): the server hosts activation hands back
 * ("interfaceUrl", "reportUrl"). app.ads.sdk.util.PreferenceStore reads the same file.
 */
public class Preferences {
    public static final String FILE_NAME = "neomobi";

    private final SharedPreferences sp;

    public Preferences(Context context) {
        // The application context keeps the preferences from holding on to an Activity.
        sp = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Each call makes a new wrapper, but getSharedPreferences gives the same object for the same
     * file name within a process.
     */
    public static Preferences getInstance(Context context) {
        return new Preferences(context);
    }

    public void put(String key, String value) {
        // apply() writes to disk in the background, and the new value is readable in memory at
        // once.
        sp.edit().putString(key, value).apply();
    }

    public String getString(String key, String def) {
        return sp.getString(key, def);
    }
}
