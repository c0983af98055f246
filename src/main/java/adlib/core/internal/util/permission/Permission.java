package adlib.core.internal.util.permission;

import android.Manifest;

/**
 * Permission groups the ads ask for.
 */
public class Permission {
    // saving a downloaded APK or video
    public static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    // the floating ad's window over other apps
    public static final String[] SYSTEM_ALERT_WINDOW = {Manifest.permission.SYSTEM_ALERT_WINDOW};
}
