/*
 * Collects device and app details into one shared EquipmentInfo record when the single instance is
 * first built through getInstance. The constructor fills the fields in turn from the helper
 * methods below. Most helpers catch their own failures and fall back to an empty string, so one
 * missing value does not stop the rest. The IMEI and OAID are set last and by side effect: getImei
 * writes into the record itself, and initOaid registers a listener that may set the OAID after the
 * constructor has returned. Every collector reads NeoRecode.context, which must be set before
 * getInstance is first called.
 */
package com.fentalix.neodatarecode;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.fentalix.neodatarecode.config.ApiConfig;
import com.fentalix.neodatarecode.neo_case.MacAddressHelper;
import com.fentalix.neodatarecode.neo_case.NetworkHelper;
import com.fentalix.neodatarecode.neo_case.TrackingLog;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class DeviceInfoHelper {


    /**
     * Created lazily by getInstance and then reused.
     */
    static DeviceInfoHelper instance;

    /**
     * Static, so each construction replaces it; getImei and the OAID listener write into whichever
     * record is current when they run.
     */
    static EquipmentInfo equipmentInfo;


    public DeviceInfoHelper() {
        try {
            equipmentInfo = new EquipmentInfo();
            equipmentInfo.setAndroidid(getAndroidId(NeoRecode.context));//androidid
            // Geo is always left empty here.
            equipmentInfo.setGeo("");
            equipmentInfo.setIp(getIpAddress(NeoRecode.context));//ip
            equipmentInfo.setMac(getMacAddress(NeoRecode.context));//mac
            equipmentInfo.setOs(
                    String.valueOf(ApiConfig.osType)
            );//os
            equipmentInfo.setUa(getUserAgent());//ua
            equipmentInfo.setTs(String.valueOf(getTimestamp()));//ts
            equipmentInfo.setNetType(String.valueOf(getNetType()));//nettype
            equipmentInfo.setPackageName(getPackageName(NeoRecode.context));//packagename
            equipmentInfo.setAppName(getAppName(NeoRecode.context));//appname
            equipmentInfo.setVersionName(getVersionName(NeoRecode.context));//version
            equipmentInfo.setPhoneBrand(getPhoneBrand());//phonebrand
            equipmentInfo.setOsVersion(getOsVersion());//android_version
            // The return value is ignored because getImei stores its result in equipmentInfo
            // itself, so this call must come after equipmentInfo is assigned above.
            getImei(NeoRecode.context);
            // The OAID arrives through a listener, so it may still be unset when the constructor
            // returns.
            initOaid(NeoRecode.context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getUserAgent() {
        try {
            // String.valueOf turns a missing property into the text "null" rather than a null
            // reference.
            return String.valueOf(System.getProperty("http.agent"));
        } catch (Exception e) {
            TrackingLog.warn("获取 user-Agent失败：" + e.getMessage());
            return "";
        }
    }

    public static String getVersionName(Context context) {
        String value = "";
        try {
            // Flag 0 asks for no extra package data, and only versionName is read from it; a null
            // versionName is returned as is.
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            value = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            TrackingLog.warn("获取版本名失败：" + e.getMessage());
        }
        return value;
    }


    /**
     * Unpacks an IPv4 address held with the first octet in the lowest byte, as WifiInfo gives it;
     * for example, 0x0100A8C0 gives 192.168.0.1.
     */
    private String intToIp(int ipInt) {
        StringBuilder sb = new StringBuilder();
        sb.append(ipInt & 0xFF).append(".");
        sb.append((ipInt >> 8) & 0xFF).append(".");
        sb.append((ipInt >> 16) & 0xFF).append(".");
        sb.append((ipInt >> 24) & 0xFF);
        return sb.toString();
    }

    private String getImei(Context mContext) {
        try {
            // From Android 10 this returns early, so the IMEI field is not set and the Android ID
            // fallback below is not used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                return "";
            }
            TelephonyManager tm = (TelephonyManager) mContext
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String imei = "";
            // Without READ_PHONE_STATE the IMEI stays empty, and the Android ID fallback below
            // takes over.
            if (ActivityCompat
                    .checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                TrackingLog.info(" 需要动态获取imei权限");
            } else {
                imei = (tm != null ? tm.getDeviceId() : "");
            }

            // An empty or null IMEI is replaced by the Android ID, so the record's IMEI field may
            // actually hold the Android ID.
            if (TextUtils.isEmpty(imei)) {
                imei = Settings.Secure.getString(mContext.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            }
            TrackingLog.info("获取的Imei:" + imei);
            if (equipmentInfo != null) {
                equipmentInfo.setImei(imei);
            }
            return imei;
        } catch (Exception e) {
            return "";
        }
    }


    public int getNetType() {
        try {
            return NetworkHelper.getNetworkType(NeoRecode.context);
        } catch (Exception e) {
            TrackingLog.warn("获取当前网络状态失败：" + e.getMessage());
            // -999 marks a failed lookup.
            return -999;
        }
    }

    private String getIpAddress(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();

            // With no active, connected network there is nothing to query, so an empty string is
            // returned.
            if (info == null || !info.isConnected()) {
                TrackingLog.warn("当前无网络连接,请在设置中打开网络");
                return "";
            }

            // On mobile data this returns the first non-loopback IPv4 address found on any
            // interface, so enumeration order decides the result when there are several.
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {//当前使用2G/3G/4G网络
                Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
                while (en.hasMoreElements()) {
                    NetworkInterface networkInterface = en.nextElement();
                    Enumeration<InetAddress> address = networkInterface.getInetAddresses();
                    while (address.hasMoreElements()) {
                        InetAddress ip = address.nextElement();
                        if (!ip.isLoopbackAddress() && ip instanceof Inet4Address) {
                            return ip.getHostAddress();
                        }
                    }
                }

            } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {//当前使用无线网络
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                @SuppressLint("MissingPermission") WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                // intToIp reverses the low-byte-first order that WifiInfo uses.
                String ipAddress = intToIp(wifiInfo.getIpAddress());  //得到IPV4地址
                return ipAddress;
            }
        } catch (Exception e) {
            TrackingLog.warn("获取手机IP地址失败：" + e.getMessage());
        }
        // Reached for other network types, when the mobile scan finds no IPv4 address, or after an
        // exception.
        return "";
    }


    private long getTimestamp() {
        return System.currentTimeMillis();
    }


    private String getPhoneBrand() {
        return Build.BRAND;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Builds the instance on the first call only; later calls return the same object without
     * collecting again, so values such as the timestamp and IP stay as they were at that first
     * call.
     */
    public static synchronized DeviceInfoHelper getInstance() {
        if (instance == null) {
            synchronized (DeviceInfoHelper.class) {
                if (instance == null) {
                    instance = new DeviceInfoHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Last OAID delivered by the SDK listener; empty until the listener runs.
     */
    String oaid = "";

    /**
     * Returns the shared static record, which may be partly filled if the constructor stopped on
     * an exception, and may gain its OAID later.
     */
    public EquipmentInfo getEquipmentInfo() {
        return equipmentInfo;
    }

    @SuppressLint("HardwareIds")
    private String getAndroidId(@NonNull Context context) {
        try {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            TrackingLog.warn("androidId获取失败：" + e.getMessage());
            return "";
        }
    }


    public static String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // On failure this returns an error message rather than an empty string, so callers
            // receive that text as the app name.
            return packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "获取appname失败：" + e.getMessage();
        }
    }

    private String getMacAddress(@NonNull Context context) {
        String mac = "";
        try {
            // A SocketException from the lookup leaves mac empty.
            mac = MacAddressHelper.getMacAddress(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mac;
    }

    private void initOaid(final Context mContext) {


        // The returned code reports how the SDK call went, and the listener receives the
        // identifier supplier.
        int result = MdidSdkHelper.InitSdk(mContext, true, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean b, IdSupplier idSupplier) {
                // A null supplier leaves both oaid and the record unchanged.
                if (null == idSupplier) {
                    TrackingLog.info("idSupplier == null");
                    return;
                }
                oaid = idSupplier.getOAID();
                TrackingLog.info("oaid: " + oaid);
                if (equipmentInfo != null) {
                    equipmentInfo.setOaid(oaid);
                }
            }
        });
        // Each of these five codes logs its own warning; any other code logs nothing.
        if (result == 1008612) {
            TrackingLog.warn("获取OAID：不支持的设备");
        } else if (result == 1008613) {
            TrackingLog.warn("获取OAID：加载配置文件出错");
        } else if (result == 1008611) {
            TrackingLog.warn("获取OAID：不支持的设备厂商");
        } else if (result == 1008614) {
            TrackingLog.warn("获取OAID：获取接口是异步的，结果会在回调中返回，回调执行的回调可能在工作线程");
        } else if (result == 1008615) {
            TrackingLog.warn("获取OAID：反射调用出错");
        }

    }


    /**
     * 获取当前系统应用包名
     */
    public static String getPackageName(Context context) {
        // Looks the package up by the context's own name and returns the name stored in the
        // PackageInfo; any failure yields an empty string.
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.packageName;
        } catch (Exception e) {
            TrackingLog.warn("获取包号失败：" + e.getMessage());
            return "";
        }
    }

}
