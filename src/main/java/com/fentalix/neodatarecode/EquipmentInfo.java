/*
 * Holds one description of the device and host app as sixteen string fields, which any code can
 * read through public getters but only code in the same package or a subclass can write through
 * the protected setters.
 */
package com.fentalix.neodatarecode;

/**
 * Instances start empty: NeoRecode.getEquipmentInfo falls back to a fresh, unfilled instance when
 * no filled one is available.
 */
public class EquipmentInfo {
    /**
     * Every field starts null and stays null until its setter runs, so callers must treat a
     * getter's result as possibly null. NeoRecode checks getOaid with TextUtils.isEmpty, which
     * counts null as empty and triggers a second report.
     */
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
    String ts;
    String ua;
    String versionName;

    /**
     * Getters return the stored reference as is, with no default or copy, so an unset field reads
     * back as null.
     */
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
     * Setters are protected, so outside code cannot change a returned instance through this API.
     */
    protected void setAndroidid(String androidid) {
        this.androidid = androidid;
    }

    protected void setAppName(String appName) {
        this.appName = appName;
    }

    protected void setGeo(String geo) {
        this.geo = geo;
    }

    protected void setImei(String imei) {
        this.imei = imei;
    }

    protected void setIp(String ip) {
        this.ip = ip;
    }

    protected void setMac(String mac) {
        this.mac = mac;
    }

    protected void setNetType(String netType) {
        this.netType = netType;
    }

    protected void setOaid(String oaid) {
        this.oaid = oaid;
    }

    protected void setOs(String os) {
        this.os = os;
    }

    protected void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    protected void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    protected void setPhoneBrand(String phoneBrand) {
        this.phoneBrand = phoneBrand;
    }

    protected void setSkey(String skey) {
        this.skey = skey;
    }

    protected void setTs(String ts) {
        this.ts = ts;
    }

    protected void setUa(String ua) {
        this.ua = ua;
    }

    protected void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
