/*
 * Holds application identity values, filled one by one through setters, and turns them into a
 * JSONObject for a request body. toJson reads every field through its getter, so an unset field
 * goes to put as null, except the app name, which becomes an empty string. A JSONException from
 * put is printed, and the object built so far is still returned.
 */
package app.telemetry.info;

import org.json.JSONException;
import org.json.JSONObject;

public class AppInfo
{
    // 平台appId
    private String appId;
    // 平台appKey
    private String appKey;
    // sdk版本号
    private String sdkVersion;
    // app唯一名
    private String packageName;
    // 平台包id
    private String packageId;
    // 应用名称
    private String appName;
    // 应用版本
    private String appVersion;

    public AppInfo()
    {
    }

    public String getAppId()
    {
        return appId;
    }

    public void setAppId(String appId)
    {
        this.appId = appId;
    }

    public String getAppKey()
    {
        return appKey;
    }

    public void setAppKey(String appKey)
    {
        this.appKey = appKey;
    }

    public String getAppName()
    {
        // Returns "" instead of null, so toJson always has a non-null app name to write, even if
        // setAppName was never called.
        return appName == null ? "" : appName;
    }

    public void setAppName(String appName)
    {
        this.appName = appName;
    }

    public String getAppVersion()
    {
        return appVersion;
    }

    public void setAppVersion(String appVersion)
    {
        this.appVersion = appVersion;
    }

    /**
     * Keys are written as spelled here, not as the field names: "appid" and "packageid" are lower
     * case, while "appKey" and "packageName" are mixed case.
     */
    public JSONObject toJson()
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("sdkVersion", this.getSdkVersion());
            jsonObject.put("appid", this.getAppId());
            jsonObject.put("appKey", this.getAppKey());
            jsonObject.put("packageName", this.getPackageName());
            jsonObject.put("packageid", this.getPackageId());
            jsonObject.put("appName", this.getAppName());
            jsonObject.put("appVersion", this.getAppVersion());
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public void setPackageId(String packageId)
    {
        this.packageId = packageId;
    }

    public String getPackageId()
    {
        return packageId;
    }

    public void setPackageName(String packageName)
    {
        this.packageName = packageName;
    }

    public String getPackageName()
    {
        return packageName;
    }

    public void setSdkVersion(String sdkVersion)
    {
        this.sdkVersion = sdkVersion;
    }

    public String getSdkVersion()
    {
        return sdkVersion;
    }
}
