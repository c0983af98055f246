package adsdk.core.internal.util;

import android.app.Activity;

public class ScreenUtils {

    /**
     * How far below its place a bar slides in from: a quarter of the window height.
     */
    public static float getSlideOffset(Activity activity) {
        // The decor view is 0 high until laid out, so this gives 0 before the first layout.
        return activity.getWindow().getDecorView().getHeight() / 4f;
    }
}
