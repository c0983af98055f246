/*
 * Stateless static helpers that check which Android version is running, whether the two
 * special-access grants (installing packages, drawing overlays) are held, and whether permissions
 * are permanently denied. isPermanentlyDenied is the core check. hasPermanentlyDeniedAny and
 * hasRequestableAny scan a list with it and stop at the first match. getGrantedPermissions and
 * getDeniedPermissions split the parallel arrays of a permission request result into name lists.
 * Every method reads the platform directly.
 */
package com.fentalix.neodatarecode.util.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

final class PermissionChecker {

    /**
     * Runtime permission prompts exist from API 23; on older devices the checks below treat
     * permissions as already granted.
     */
    static boolean supportsRuntimePermissions() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;

    }

    static boolean supportsOreo() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /**
     * Before Android O there is no per-app switch for allowing package installs, so true is
     * returned.
     */
    static boolean canInstallPackages(Context context) {
        if (PermissionChecker.supportsOreo()) {
            return context.getPackageManager().canRequestPackageInstalls();
        }
        return true;
    }

    static boolean canDrawOverlays(Context context) {
        if (supportsRuntimePermissions()) {
            return Settings.canDrawOverlays(context);
        }
        return true;
    }

    /**
     * Returns true at the first permanently denied entry; an empty list gives false.
     */
    static boolean hasPermanentlyDeniedAny(Activity activity, List<String> permissions) {
        for (String permission : permissions) {
            if (isPermanentlyDenied(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opposite sense: true as soon as one entry can still be requested, and false for an empty
     * list. A mixed list makes both this method and hasPermanentlyDeniedAny return true.
     */
    static boolean hasRequestableAny(Activity activity, List<String> permissions) {
        for (String permission : permissions) {
            if (!isPermanentlyDenied(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Before the first request the system also offers no rationale, so a denied permission that
     * was never asked for also returns true here.
     */
    static boolean isPermanentlyDenied(Activity activity, String permission) {
        // These special-access grants go through settings screens rather than the request dialog,
        // so they are never reported as permanently denied.
        if (permission.equals(Manifest.permission.REQUEST_INSTALL_PACKAGES)) {
            return false;
        }
        if (permission.equals(Manifest.permission.SYSTEM_ALERT_WINDOW)) {
            return false;
        }
        // Both permissions exist only from Android O, so on older versions they are reported as
        // not permanently denied instead of being checked.
        if (permission.equals(Manifest.permission.ANSWER_PHONE_CALLS)
                || permission.equals(Manifest.permission.READ_PHONE_NUMBERS)) {
            if (!supportsOreo()) {
                return false;
            }
        }
        // The version check comes first so that short-circuiting keeps the API 23 rationale call
        // from running on older devices.
        return supportsRuntimePermissions() &&
                activity.checkSelfPermission(permission) == PackageManager.PERMISSION_DENIED &&
                !activity.shouldShowRequestPermissionRationale(permission);
    }

    /**
     * Pairs each result with the name at the same index. For example, permissions {A, B} with
     * results {GRANTED, DENIED} give [A].
     */
    static List<String> getGrantedPermissions(String[] permissions, int[] grantResults) {
        List<String> permissionList = new ArrayList<>();

        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permissions[i]);
            }
        }

        return permissionList;
    }

    /**
     * Mirrors getGrantedPermissions. The same example gives [B], and an empty results array gives
     * an empty list.
     */
    static List<String> getDeniedPermissions(String[] permissions, int[] grantResults) {
        List<String> permissionList = new ArrayList<>();

        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                permissionList.add(permissions[i]);
            }
        }

        return permissionList;
    }

}
