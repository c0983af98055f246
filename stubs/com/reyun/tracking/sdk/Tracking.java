// Stand-in for the Reyun tracking SDK (analytics service, not served by any registry): the members
// AdManager and TopOn call. Init gives the device an id derived from ANDROID_ID; what it is given is
// written to the log (tag "Tracking") instead of being sent anywhere.
package com.reyun.tracking.sdk;

import android.app.Application;
import android.provider.Settings;
import android.util.Log;

import java.util.UUID;

public class Tracking {

    private static String deviceId;

    public static void initWithKeyAndChannelId(Application application, String appKey, String channelId) {
        String androidId = Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
        deviceId = UUID.nameUUIDFromBytes(("reyun" + androidId).getBytes()).toString();
        Log.i("Tracking", "init appKey:" + appKey + " channelId:" + channelId + " deviceId:" + deviceId);
    }

    public static String getDeviceId() {
        return deviceId;
    }

    public static void setEvent(String eventName) {
        Log.i("Tracking", "setEvent " + eventName);
    }
}
