/*
 * Reads values from the app's manifest meta-data. A missing key, a missing meta-data block or any
 * error yields 0 or an empty string, and a missing key is logged only in debug mode.
 */
package com.fentalix.neodatarecode.neo_case;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.fentalix.neodatarecode.config.ApiConfig;

public class MetaDataHelper {

    public static int getMetaInt(Context context, String key) {

        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares none; the resulting NullPointerException
            // is caught, and 0 is returned.
            if (appInfo.metaData.containsKey(key)) {
                // The cast unboxes an Integer; a value of any other type throws, the exception is
                // caught, and 0 is returned.
                return (int) appInfo.metaData.get(key);

            } else {
                TrackingLog.errorIfDebug("meta-data 中不存在key");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static String getMetaString(Context context, String key) {

        String metaValue = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData.containsKey(key)) {
                // toString covers numeric values too, so a numeric entry comes back as its digits.
                metaValue = appInfo.metaData.get(key).toString();

            } else {
                TrackingLog.errorIfDebug("meta-data 中不存在key");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Surrounding whitespace is trimmed from the value.
        metaValue = metaValue != null ? metaValue.trim() : "";
        return metaValue;
    }


    public static int getDebugFlag(Context context) {


        // The key name comes from ApiConfig; the result is 0 when the key is missing.
        return getMetaInt(context, ApiConfig.debugTag);
    }

    /**
     * 获取包id_string
     */
    public static String getPacketId(Context context) {

        return getMetaString(context, "NEO_PACKET_ID");
    }

}
