package app.ads.sdk.util;

import android.content.Context;

public class PackageUtils {

    /**
     * The app's package name; a null context gives "".
     */
    public static String getPackageName(Context context) {
        return context == null ? "" : context.getPackageName();
    }
}
