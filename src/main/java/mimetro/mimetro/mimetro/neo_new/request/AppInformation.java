/*
 * Holds the app-side request fields and serializes them with toJson into the
 * "applicationInformation" object that RequestBuilder sends. The fields are filled through the
 * setters and read back through the getters when the JSON is built.
 */
package mimetro.mimetro.mimetro.neo_new.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用信息
 */
public class AppInformation {

    public String adsenseStyle;

    public String packageName;

    // 包ID
    public String packageId;

    // 应用ID
    public String appId;

    // 应用key
    public String appKey;

    // 应用名称
    public String appName;

    // 应用版本
    public String appVersion;

    public String sdkVersion;

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getAppName() {
        // Returns "" for a null name, so "appName" is always present in the toJson output, unlike
        // the other keys.
        return appName == null ? "" : appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getPackageId() {
        return packageId;
    }

    public String getPackageName() {
        return packageName;
    }


    public void setAdsenseStyle(String adsenseStyle) {
        this.adsenseStyle = adsenseStyle;
    }

    public String getAdsenseStyle() {
        return adsenseStyle;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    /**
     * Some key names differ from the field names: appId goes out as "appid" and packageId as
     * "packageid". With Android's org.json, a null value passed to put leaves that key out, so
     * only fields that were set appear.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("sdkVersion", getSdkVersion());
            json.put("appid", getAppId());
            json.put("appKey", getAppKey());
            json.put("packageName", getPackageName());
            json.put("packageid", getPackageId());
            json.put("appName", getAppName());
            json.put("appVersion", getAppVersion());
            json.put("adsenseStyle", getAdsenseStyle());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
