package app.device.util;

import android.content.Context;

import com.fentalix.neodatarecode.neo_case.MetaDataHelper;
import com.meltefen.core.SdkConfig;

/**
 * The manifest meta-data MelteFen reads. The package id and the log switch are the values
 * NeoRecode reads too, under the same keys.
 */
public class MetaData {

    /**
     * Reyun app key.
     */
    public static String getLegacyTrackingKey(Context context) {
        // Each key must match the manifest's meta-data name exactly.
        return MetaDataHelper.getMetaString(context, "TRACKING_APPKEY");
    }

    /**
     * Reyun channel id.
     */
    public static String getChannelId(Context context) {
        return MetaDataHelper.getMetaString(context, "TRACKING_CHANNEL");
    }

    /**
     * NeoRecode app id.
     */
    public static String getTrackingId(Context context) {
        return MetaDataHelper.getMetaString(context, "NEO_TRACKING_ID");
    }

    /**
     * NeoRecode app key.
     */
    public static String getTrackingKey(Context context) {
        return MetaDataHelper.getMetaString(context, "NEO_TRACKING_KEY");
    }

    /**
     * The log switch (1 on), 0 when absent.
     */
    public static int getDebugFlag(Context context) {
        // The key name lives in SdkConfig.debugTag, so renaming it there changes which manifest
        // entry is read.
        return MetaDataHelper.getMetaInt(context, SdkConfig.debugTag);
    }

    public static String getPacketId(Context context) {
        return MetaDataHelper.getPacketId(context);
    }
}
