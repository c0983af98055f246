package app.sdk.core.data.cache;

import android.content.Context;

import java.io.File;

/**
 * Where the ad videos are cached: "mobi_video" in the app's cache directory. Set by
 * VideoCache.getInstance.
 */
public class CacheConfig {
    private static String videoCachePath;

    /**
     * The path is null until this runs, which VideoCache.getInstance does.
     */
    static void init(Context context) {
        // The cache directory may be emptied by the system, so cached videos can vanish between
        // calls.
        videoCachePath = new File(context.getCacheDir(), "mobi_video").getAbsolutePath();
    }

    public static String getVideoCachePath() {
        return videoCachePath;
    }
}
