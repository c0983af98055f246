// Stand-in for the TopOn ad SDK (not served by any registry): the init calls TopOnSdkHelper makes.
// It records in the log that init ran and with which app id; the ads load without a network.
package com.anythink.core.api;

import android.content.Context;
import android.util.Log;

public class ATSDK {

    private static boolean networkLogDebug;

    public static void setNetworkLogDebug(boolean debug) {
        networkLogDebug = debug;
    }

    public static void integrationChecking(Context context) {
        if (networkLogDebug) {
            Log.i("ATSDK", "integration check: stand-in SDK, no mediated networks");
        }
    }

    public static void init(Context context, String appId, String appKey) {
        Log.i("ATSDK", "init appId:" + appId + " appKey:" + appKey);
    }
}
