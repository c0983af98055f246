/*
 * buildInfo fills a ReportInfo's app and device sections from package helpers, manifest meta-data,
 * Settings.Secure and Build. getImei picks the identifier for the IMEI field. A null context
 * yields null. Failures of the MAC and IMEI lookups are only logged, so they never stop the build.
 */
package app.device.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.fentalix.neodatarecode.DeviceInfoHelper;
import com.fentalix.neodatarecode.neo_case.MacAddressHelper;
import com.fentalix.neodatarecode.neo_case.NetworkHelper;

import app.telemetry.info.AppInfo;
import app.telemetry.info.ReportInfo;

/**
 * Collects the application and device blocks that the activation, sense and report requests
 * carry.
 */
public class DeviceInfo {

    public static ReportInfo buildInfo(Context context, String appId, String appKey) {
        if (context == null) {
            return null;
        }
        ReportInfo reportInfo = new ReportInfo();
        AppInfo appInfo = reportInfo.appInfo;
        // A fixed version string is reported, not read from the build.
        appInfo.setSdkVersion("3.2.3");
        appInfo.setAppId(appId);
        appInfo.setAppKey(appKey);
        appInfo.setPackageName(DeviceInfoHelper.getPackageName(context));
        // The package id comes from manifest meta-data and can differ from the package name.
        appInfo.setPackageId(MetaData.getPacketId(context));
        appInfo.setAppName(DeviceInfoHelper.getAppName(context));
        appInfo.setAppVersion(DeviceInfoHelper.getVersionName(context));

        app.telemetry.info.DeviceInfo deviceInfo = reportInfo.deviceInfo;
        deviceInfo.setAndroidId(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        // Can fall back to ANDROID_ID, so both fields may hold the same value.
        deviceInfo.setImei(getImei(context));
        deviceInfo.setSysType(1); // 1: Android
        deviceInfo.setSysVersionCode(String.valueOf(Build.VERSION.SDK_INT));
        deviceInfo.setSysVersionName(Build.VERSION.RELEASE);
        // On failure the MAC field keeps whatever ReportInfo set by default.
        try {
            deviceInfo.setMac(MacAddressHelper.getMacAddress(context));
        } catch (Exception e) {
            Logger.warn("ROC_TOPON", "mac: " + e.getMessage());
        }
        deviceInfo.setManufacture(Build.MANUFACTURER);
        deviceInfo.setMobileModel(Build.MODEL);
        deviceInfo.setNetworkType(String.valueOf(NetworkHelper.getNetworkType(context)));
        return reportInfo;
    }

    /**
     * The IMEI where the system still gives it (below Android 10, with READ_PHONE_STATE), else
     * the ANDROID_ID.
     */
    @SuppressWarnings("deprecation")
    public static String getImei(Context context) {
        // Starts empty so the ANDROID_ID fallback applies whenever the branch below is skipped.
        String imei = "";
        try {
            // From API 29 getDeviceId is refused to ordinary apps, and without READ_PHONE_STATE it
            // throws, so both are checked first.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                imei = tm != null ? tm.getDeviceId() : "";
            }
        } catch (Exception e) {
            Logger.warn("ROC_TOPON", "imei: " + e.getMessage());
        }
        // isEmpty also covers a null from getDeviceId.
        if (TextUtils.isEmpty(imei)) {
            imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return imei;
    }
}
