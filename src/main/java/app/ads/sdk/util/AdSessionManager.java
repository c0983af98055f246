/*
 * Static helpers read connectivity, build and package facts, and buildRequest gathers them into a
 * RequestBuilder's app and device sections. Only buildRequest and isNetworkAvailable check for a
 * null context. buildRequest calls getNetworkType for the network field, and it reads the package
 * name straight from the context rather than through getPackageName.
 */
package app.ads.sdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import com.fentalix.mobiadsdk.config.Constants;

import mimetro.mimetro.mimetro.neo_new.request.RequestBuilder;

/**
 * Device and app facts for the Mobi requests.
 */
public class AdSessionManager {
    // systype: Android
    public static final int SYS_TYPE_ANDROID = 1;

    /**
     * A null context, a missing ConnectivityManager or no active network all give false.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // The type name of the active network, such as "WIFI" or "MOBILE", or "none" without one.
        return info == null ? "none" : info.getTypeName();
    }

    public static String getSystemInfo(Context context) {
        // The context is not read; the result is, for example, "Android 10 (29) " followed by
        // manufacturer and model.
        return "Android " + Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ") " + Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getPackageName(Context context) {
        return PackageUtils.getPackageName(context);
    }

    /**
     * The app and device parts of every request; adsenseStyle is the orientation. Null when the
     * context is null.
     */
    public static RequestBuilder buildRequest(Context context, String appId, String appKey, String adsenseStyle) {
        if (context == null) {
            return null;
        }
        RequestBuilder builder = new RequestBuilder();
        // The package name fills both the package name and the package id.
        String packageName = context.getPackageName();
        builder.appInfo.setSdkVersion(Constants.SDK_VERSION);
        builder.appInfo.setAppId(appId);
        builder.appInfo.setAppKey(appKey);
        builder.appInfo.setPackageName(packageName);
        builder.appInfo.setPackageId(packageName);
        builder.appInfo.setAppName(String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager())));
        // On any failure the version becomes an empty string rather than aborting the request;
        // versionName itself may be null.
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(packageName, 0);
            builder.appInfo.setAppVersion(pi.versionName);
        } catch (Exception e) {
            builder.appInfo.setAppVersion("");
        }
        builder.appInfo.setAdsenseStyle(adsenseStyle);
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        builder.deviceInfo.setAndroidId(androidId);
        // No phone permission is asked for, so the device id stands in for the IMEI.
        builder.deviceInfo.setImei(androidId);
        // The MAC is always sent empty.
        builder.deviceInfo.setMac("");
        builder.deviceInfo.setManufacture(Build.MANUFACTURER);
        builder.deviceInfo.setMobileModel(Build.MODEL);
        builder.deviceInfo.setNetworkType(getNetworkType(context));
        builder.deviceInfo.setSysVersionCode(String.valueOf(Build.VERSION.SDK_INT));
        builder.deviceInfo.setSysVersionName(Build.VERSION.RELEASE);
        // 1 marks Android in the systype field.
        builder.deviceInfo.setSysType(SYS_TYPE_ANDROID);
        return builder;
    }
}
