package com.fentalix.mobiadsdk.config;

/**
 * Screen orientation of the ads; the value is sent to the server as adsenseStyle.
 */
public class AdConfig {
    /**
     * 1 and 2 are the adsenseStyle values sent to the server.
     */
    public static int VERTICAL = 1;
    public static int LANDSCAPE = 2;
}
