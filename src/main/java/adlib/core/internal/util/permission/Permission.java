package adlib.core.internal.util.permission;

import android.Manifest;

/**
 * Permission groups the ads ask for.
 */
public class Permission {
    // saving a downloaded APK or video
    public static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
}
