package app.ads.sdk.util;

import android.content.Context;

import app.sdk.core.util.Preferences;

/**
 * Read side of the Mobi preferences; the same file as app.sdk.core.util.Preferences.
 */
public class PreferenceStore extends Preferences {

    public PreferenceStore(Context context) {
        super(context);
    }

    public static PreferenceStore getInstance(Context context) {
        return new PreferenceStore(context);
    }
}
