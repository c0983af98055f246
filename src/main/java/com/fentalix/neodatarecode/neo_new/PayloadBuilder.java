/*
 * Builds the JSON body for a user-activity report. buildPayload loads the current device snapshot
 * from DeviceInfoHelper into the equipmentInfo field, then nests three objects under
 * "applicationInformation", "deviceInformation" and "userActivityInfo". buildAppInfo and
 * buildDeviceInfo read that field, so when they are called on their own they use the snapshot left
 * by the last buildPayload, or none. All callers share the single instance, and with it that
 * field.
 */
package com.fentalix.neodatarecode.neo_new;

import com.fentalix.neodatarecode.DeviceInfoHelper;
import com.fentalix.neodatarecode.EquipmentInfo;
import com.fentalix.neodatarecode.NeoRecode;
import com.fentalix.neodatarecode.config.ApiConfig;
import com.fentalix.neodatarecode.neo_case.MetaDataHelper;
import com.fentalix.neodatarecode.neo_case.TrackingLog;

import org.json.JSONException;
import org.json.JSONObject;

public class PayloadBuilder {


    /**
     * Created lazily by getInstance and never reset.
     */
    static PayloadBuilder instance;

    /**
     * Replaced at the start of each buildPayload. A null snapshot empties the device section and
     * trims the app section.
     */
    EquipmentInfo equipmentInfo;

    public static synchronized PayloadBuilder getInstance() {
        if (instance == null) {
            synchronized (PayloadBuilder.class) {
                if (instance == null) {
                    instance = new PayloadBuilder();
                }
            }
        }

        return instance;
    }

    public JSONObject buildPayload(String key) {
        equipmentInfo = DeviceInfoHelper.getInstance().getEquipmentInfo();

        JSONObject paylaod = new JSONObject();

        // If a put throws a JSONException, the sections after it are skipped, so the payload keeps
        // only the keys put before the failure.
        try {
            paylaod.put("applicationInformation", buildAppInfo());
            paylaod.put("deviceInformation", buildDeviceInfo());
            paylaod.put("userActivityInfo", buildUserActivity(key));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        TrackingLog.infoIfDebug(paylaod.toString());

        return paylaod;
    }

    /**
     * 用户动作
     */
    public JSONObject buildUserActivity(String key) {
        JSONObject ua = new JSONObject();
        try {
            // Reads the static field when the payload is built, so the value is the one current at
            // that moment.
            ua.put("onlinetime", NeoRecode.elapsedSeconds);
            ua.put("userActivityTag", key);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ua;
    }

    /**
     * 设备信息
     */
    public JSONObject buildDeviceInfo() {
        JSONObject di = new JSONObject();

        try {
            // With no snapshot, the device section is sent as an empty object, {}.
            if (equipmentInfo == null) {
                return di;
            }

            di.put("androidId", equipmentInfo.getAndroidid());
            di.put("imei", equipmentInfo.getImei());
            di.put("mac", equipmentInfo.getMac());
            di.put("networkType", equipmentInfo.getNetType());
            di.put("oaid", equipmentInfo.getOaid());
            di.put("os", equipmentInfo.getOs());
            di.put("ts", equipmentInfo.getTs());
            di.put("ip", equipmentInfo.getIp());
            di.put("phoneBrand", equipmentInfo.getPhoneBrand());
            di.put("osVersion", equipmentInfo.getOsVersion());

        } catch (JSONException e) {
            e.printStackTrace();
        }


        return di;
    }

    /**
     * 应用信息
     */
    public JSONObject buildAppInfo() {
        JSONObject appInfo = new JSONObject();
        try {
            appInfo.put("sdkVersion", ApiConfig.sdkVersion);
            appInfo.put("appid", NeoRecode.appId);
            appInfo.put("appKey", NeoRecode.appKey);
            // packageid comes from MetaDataHelper with the stored context, not from the snapshot,
            // so it is added whether or not equipmentInfo is null.
            appInfo.put("packageid", MetaDataHelper.getPacketId(NeoRecode.context));
            // With no snapshot these three keys are left out, while sdkVersion, appid, appKey and
            // packageid stay.
            if (equipmentInfo != null) {
                appInfo.put("packageName", equipmentInfo.getPackageName());
                appInfo.put("appName", equipmentInfo.getAppName());
                appInfo.put("appVersion", equipmentInfo.getVersionName());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return appInfo;
    }
}
