/*
 * Carries device and system descriptors as plain fields and serialises them into a JSONObject that
 * travels next to the app data. The no-argument constructor leaves every string null and sysType
 * at 0, so values exist only after the matching setter is called. toJson copies all nine values. A
 * JSONException is printed, and the object built so far is returned.
 */
package app.telemetry.info;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo
{
    // 安卓Id
    private String androidId;
    // 手机识别码
    private String imei;
    // 系统类型
    private int sysType;
    // 系统版本号
    private String sysVersionCode;
    // 手机MAC地址
    private String mac;
    // 手机制造商
    private String manufacture;
    // 手机型号
    private String mobileModel;
    // 联网模式
    private String networkType;
    // 系统版本名
    private String sysVersionName;

    public DeviceInfo()
    {
    }

    public String getAndroidId()
    {
        return androidId;
    }

    public void setSysType(int sysType)
    {
        this.sysType = sysType;
    }

    public void setAndroidId(String androidId)
    {
        this.androidId = androidId;
    }

    public String getImei()
    {
        return imei;
    }

    public void setImei(String imei)
    {
        this.imei = imei;
    }

    /**
     * sysType is a primitive int, so it is always written, as 0 when never set. The string fields
     * are handed to put as they are, null included.
     */
    public JSONObject toJson()
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("androidId", this.getAndroidId());
            jsonObject.put("imei", this.getImei());
            jsonObject.put("mac", this.getMac());
            jsonObject.put("manufacture", this.getManufacture());
            jsonObject.put("mobileModel", this.getMobileModel());
            jsonObject.put("networkType", this.getNetworkType());
            jsonObject.put("sysVersionCode", this.getSysVersionCode());
            jsonObject.put("sysVersionName", this.getSysVersionName());
            // The key is "systype" in lower case, unlike the field name. The other keys here match
            // their field names.
            jsonObject.put("systype", this.getSysType());
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public void setMac(String mac)
    {
        this.mac = mac;
    }

    public String getMac()
    {
        return mac;
    }

    public void setManufacture(String manufacture)
    {
        this.manufacture = manufacture;
    }

    public String getManufacture()
    {
        return manufacture;
    }

    public void setMobileModel(String mobileModel)
    {
        this.mobileModel = mobileModel;
    }

    public String getMobileModel()
    {
        return mobileModel;
    }

    public void setNetworkType(String networkType)
    {
        this.networkType = networkType;
    }

    public String getNetworkType()
    {
        return networkType;
    }

    public void setSysVersionCode(String sysVersionCode)
    {
        this.sysVersionCode = sysVersionCode;
    }

    public int getSysType()
    {
        return sysType;
    }

    public void setSysVersionName(String sysVersionName)
    {
        this.sysVersionName = sysVersionName;
    }

    public String getSysVersionCode()
    {
        return sysVersionCode;
    }

    public String getSysVersionName()
    {
        return sysVersionName;
    }
}
