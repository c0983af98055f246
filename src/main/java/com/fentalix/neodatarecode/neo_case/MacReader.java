/*
 * Reads a MAC address from the sysfs files of wlan0 and then eth0; each read has its own try, so a
 * failure on one interface moves on to the next.
 */
package com.fentalix.neodatarecode.neo_case;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * 最后手段: 从 /sys/class/net 读取 mac, 找不到返回 ""
 */
public class MacReader {

    public static String readMac(String separator) {
        for (String name : new String[]{"wlan0", "eth0"}) {
            try (BufferedReader reader = new BufferedReader(new FileReader("/sys/class/net/" + name + "/address"))) {
                String mac = reader.readLine();
                // A missing, blank or all-zero address counts as not found.
                if (mac != null && !mac.trim().isEmpty() && !"00:00:00:00:00:00".equals(mac.trim())) {
                    // With "-" as separator, "aa:bb:cc:dd:ee:ff" becomes "AA-BB-CC-DD-EE-FF"; ""
                    // gives bare hex digits.
                    return mac.trim().toUpperCase().replace(":", separator);
                }
            } catch (Exception e) {
                TrackingLog.warn("读取mac失败:" + e.getMessage());
            }
        }
        return "";
    }
}
