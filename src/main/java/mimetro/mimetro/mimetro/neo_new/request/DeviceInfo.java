/*
 * Holds device details and serializes them with toJson into the "deviceInformation" object of a
 * request. The fields are set through the setters and read back through the getters by toJson.
 */
package mimetro.mimetro.mimetro.neo_new.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备信息
 */
public class DeviceInfo {

    // android ID
    public String androidId;

    // 设备唯一标识
    public String imei;

    // mac地址
    public String mac;

    // 设备厂商
    public String manufacture;

    // 系统类型
    public int sysType;

    // 系统版本号
    public String sysVersionCode;
    /**
     * Version name, kept beside sysVersionCode; both are text and are sent as "sysVersionName" and
     * "sysVersionCode".
     */
    public String sysVersionName;

    // 网络类型
    public String networkType;

    // 手机型号
    public String mobileModel;

    public void setSysVersionCode(String sysVersionCode) {
        this.sysVersionCode = sysVersionCode;
    }

    public void setSysVersionName(String sysVersionName) {
        this.sysVersionName = sysVersionName;
    }

    public void setSysType(int sysType) {
        this.sysType = sysType;
    }

    public String getAndroidId() {
        return androidId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getMac() {
        return mac;
    }

    public void setManufacture(String manufacture) {
        this.manufacture = manufacture;
    }

    public String getManufacture() {
        return manufacture;
    }

    public void setMobileModel(String mobileModel) {
        this.mobileModel = mobileModel;
    }

    public String getMobileModel() {
        return mobileModel;
    }

    public String getNetworkType() {
        return networkType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public String getSysVersionCode() {
        return sysVersionCode;
    }

    public String getSysVersionName() {
        return sysVersionName;
    }

    public int getSysType() {
        return sysType;
    }

    /**
     * Builds a new JSONObject on each call with the nine device keys. org.json's put drops a key
     * whose value is null, so a field that was never set is absent from the output rather than
     * null.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("androidId", getAndroidId());
            json.put("imei", getImei());
            json.put("mac", getMac());
            json.put("manufacture", getManufacture());
            json.put("mobileModel", getMobileModel());
            json.put("networkType", getNetworkType());
            json.put("sysVersionCode", getSysVersionCode());
            json.put("sysVersionName", getSysVersionName());
            // The system type is an int, so it is always written, as 0 if it was never set; note
            // the lowercase key "systype".
            json.put("systype", getSysType());
        } catch (JSONException e) {
            // On a JSONException the stack trace is printed and the keys added so far are still
            // returned.
            e.printStackTrace();
        }

        return json;
    }
}
