/*
 * Reads the screen height in pixels from the activity's display metrics.
 */
package adlib.core.internal.util;

import android.app.Activity;

public class DisplayUtil {

    public static int getScreenHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }
}
