/*
 * Thin wrapper over the neodatarecode SharedPreferences file; each create call makes a new wrapper
 * on the same file.
 */
package com.fentalix.neodatarecode.neo_case;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

public class PreferenceStore {
    private SharedPreferences prefs;

    private PreferenceStore(Context context) {
        prefs = context.getSharedPreferences("neodatarecode", Context.MODE_PRIVATE);
    }

    public static PreferenceStore create(Context context) {
        return new PreferenceStore(context);
    }

    public void saveString(String key, @Nullable String value) {
        // commit blocks until the write finishes; by the SharedPreferences contract, a null value
        // removes the key.
        prefs.edit().putString(key, value).commit();
    }

    public String getString(String key, String... defaultValueArr) {
        // Only the first extra argument is used as the default; with none given, the default is
        // "".
        String defaultValue = defaultValueArr.length >= 1 ? defaultValueArr[0] : "";
        return prefs.getString(key, defaultValue);
    }

}
