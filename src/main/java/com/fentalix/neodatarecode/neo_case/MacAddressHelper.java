/*
 * Finds the device's wlan0 hardware address and keeps it in a static field and in the NEOTRACKING
 * SharedPreferences file. Below Android 6 it asks WifiManager, and from Android 6 it scans network
 * interfaces. If the result is still the placeholder 02:00:00:00:00:00, it falls back to the saved
 * value and then to MacReader. The static field keeps whatever was found for later calls in the
 * same process.
 */
package com.fentalix.neodatarecode.neo_case;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.List;

public class MacAddressHelper {
    /**
     * Placeholder meaning "not found"; each fallback step compares against this exact string.
     */
    private static String macAddress = "02:00:00:00:00:00";

    private static void saveMac(Context context, String mac) {
        if (!TextUtils.isEmpty(mac)) {
            SharedPreferences sharedPref = context.getSharedPreferences("NEOTRACKING", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString("mac", mac);
            // commit writes synchronously, blocking the caller until the value is stored.
            editor.commit();
        }
    }

    public static String getMacAddress(Context context) throws SocketException {


        WifiManager wifiMan;
        WifiInfo wifiInfo;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            wifiMan = (WifiManager) context.getSystemService(
                    Context.WIFI_SERVICE);
            wifiInfo = wifiMan == null ? null : wifiMan.getConnectionInfo();
            if (wifiInfo != null && wifiInfo.getMacAddress() != null) {
                macAddress = wifiInfo.getMacAddress();
                saveMac(context, macAddress);
            }

        } else {

            // Every interface with a hardware address is formatted, but only the one named wlan0
            // is kept.
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                byte[] macBytes = nif.getHardwareAddress();

                if (macBytes == null || macBytes.length == 0) {

                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : macBytes) {
                    // Each byte becomes two uppercase hex digits and a colon, with negative bytes
                    // shown as unsigned; for example, bytes 0x0A and -1 give "0A:FF:", and the
                    // trailing colon is removed below.
                    sb.append(String.format("%02X:", b));
                }
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                }
                String mac = sb.toString();
                String interfaceName = nif.getName();

                if (interfaceName.equals("wlan0")) {
                    macAddress = mac;
                    saveMac(context, macAddress);
                }


            }
        }
        // Reached when neither path found an address, including when wlan0 itself reports the
        // placeholder.
        if (macAddress.equals("02:00:00:00:00:00")) {
            String mac = loadSavedMac(context);
            //本地没有保存mac
            if (mac.equals("02:00:00:00:00:00")) {
                // MacReader is tried only when nothing was saved, and its result is kept only if
                // it is non-empty.
                mac = MacReader.readMac(":");
                if (!TextUtils.isEmpty(mac)) {
                    macAddress = mac;
                    saveMac(context, mac);
                }
            } else {//本地读取到了mac
                macAddress = mac;
            }
        }
        return macAddress;
    }

    /**
     * Returns the placeholder when nothing is saved, which getMacAddress treats as "no address".
     */
    private static String loadSavedMac(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("NEOTRACKING", Context.MODE_PRIVATE);
        String mac = sharedPref.getString("mac", "02:00:00:00:00:00");
        return mac;
    }

}
