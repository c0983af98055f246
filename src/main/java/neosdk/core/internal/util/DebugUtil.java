/*
 * Reads the app manifest's NEO_DEBUG meta-data as an int. It returns 0 when there is no meta-data
 * bundle, the key is absent, or the package lookup throws.
 */
package neosdk.core.internal.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The app's debug switch: the int meta-data "NEO_DEBUG" in the manifest (1 = log).
 */
public class DebugUtil {
    public static final String META_DEBUG = "NEO_DEBUG";

    public static int isDebug(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            // Bundle.getInt also falls back to 0 when the value is not stored as an int. For
            // example, a string "1" gives 0.
            return meta == null ? 0 : meta.getInt(META_DEBUG, 0);
        } catch (Exception e) {
            return 0;
        }
    }
}
