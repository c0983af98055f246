package app.telemetry.info;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Application fields sent with a report; only appName is null-guarded on read.
 */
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

    public void setAppId(String var)
    {
        this.appId = var;
    }

    public String getAppKey()
    {
        return appKey;
    }

    public void setAppKey(String var)
    {
        this.appKey = var;
    }

    public String getAppName()
    {
        // appName alone reads back as an empty string when unset, so the payload always carries
        // that key.
        return appName == null ? "" : appName;
    }

    public void setAppName(String var)
    {
        this.appName = var;
    }

    public String getAppVersion()
    {
        return appVersion;
    }

    public void setAppVersion(String var)
    {
        this.appVersion = var;
    }

    /**
     * Builds the application block; a JSONException is printed and the partly filled object is
     * still returned.
     */
    public JSONObject toJson()
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            // Keys differ in case from the field names ("appid", "packageid"), so renaming a field
            // must not change these strings.
            jsonObject.put("sdkVersion", this.getSdkVersion());
            jsonObject.put("appid", this.getAppId());
            jsonObject.put("appKey", this.getAppKey());
            jsonObject.put("packageName", this.getPackageName());
            jsonObject.put("packageid", this.getPackageId());
            jsonObject.put("appName", this.getAppName());
            // JSONObject.put drops a key whose value is null, so any unset field other than
            // appName is left out of the output.
            jsonObject.put("appVersion", this.getAppVersion());
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public void setPackageId(String var)
    {
        this.packageId = var;
    }

    public String getPackageId()
    {
        return packageId;
    }

    public void setPackageName(String var)
    {
        this.packageName = var;
    }

    public String getPackageName()
    {
        return packageName;
    }

    public void setSdkVersion(String var)
    {
        this.sdkVersion = var;
    }

    public String getSdkVersion()
    {
        return sdkVersion;
    }
}
