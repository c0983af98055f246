package com.fentalix.neodatarecode;

/**
 * Plain holder of device and app fields, all kept as strings. Getters are public but setters are
 * protected, so outside this package and its subclasses an instance is read-only. A fresh instance
 * has every field null, which is what callers receive when no device info is available.
 */
public class EquipmentInfo {
    String androidid;
    String appName;
    String geo;
    String imei;
    String ip;
    String mac;
    String netType;
    String oaid;
    String os;
    String osVersion;
    String packageName;
    String phoneBrand;
    String skey;
    /**
     * Kept as a string like every other field, so no numeric parsing happens here.
     */
    String ts;
    String ua;
    String versionName;

    public String getAndroidid() {
        return androidid;
    }

    public String getAppName() {
        return appName;
    }

    public String getGeo() {
        return geo;
    }

    public String getImei() {
        return imei;
    }

    public String getIp() {
        return ip;
    }

    public String getMac() {
        return mac;
    }

    public String getNetType() {
        return netType;
    }

    public String getOaid() {
        return oaid;
    }

    public String getOs() {
        return os;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPhoneBrand() {
        return phoneBrand;
    }

    public String getSkey() {
        return skey;
    }

    public String getTs() {
        return ts;
    }

    public String getUa() {
        return ua;
    }

    public String getVersionName() {
        return versionName;
    }

    /**
     * Setters store the value as given, with no null or empty checks.
     */
    protected void setAndroidid(String str) {
        this.androidid = str;
    }

    protected void setAppName(String str) {
        this.appName = str;
    }

    protected void setGeo(String str) {
        this.geo = str;
    }

    protected void setImei(String str) {
        this.imei = str;
    }

    protected void setIp(String str) {
        this.ip = str;
    }

    protected void setMac(String str) {
        this.mac = str;
    }

    protected void setNetType(String str) {
        this.netType = str;
    }

    protected void setOaid(String str) {
        this.oaid = str;
    }

    protected void setOs(String str) {
        this.os = str;
    }

    protected void setOsVersion(String str) {
        this.osVersion = str;
    }

    protected void setPackageName(String str) {
        this.packageName = str;
    }

    protected void setPhoneBrand(String str) {
        this.phoneBrand = str;
    }

    protected void setSkey(String str) {
        this.skey = str;
    }

    protected void setTs(String str) {
        this.ts = str;
    }

    protected void setUa(String str) {
        this.ua = str;
    }

    protected void setVersionName(String str) {
        this.versionName = str;
    }
}
