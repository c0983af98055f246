package com.fentalix.neodatarecode.util.permissions;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Asks for runtime permissions through a headless Fragment and reports to a PermissionCallback:
 * onGranted with the granted ones (fullyGranted when that is all of them), then onDenied with the
 * rest (fullyDenied when one of them can no longer be asked for). When all are held already,
 * onGranted comes at once. SYSTEM_ALERT_WINDOW and REQUEST_INSTALL_PACKAGES are only granted in
 * the settings, so they are checked, not asked for.
 */
@SuppressWarnings("deprecation")
public class PermissionFragment extends Fragment {
    /**
     * Must match the code checked in onRequestPermissionsResult; a result with another code is
     * ignored.
     */
    public static final int REQUEST_CODE = 1025;

    private String[] permissions;
    private PermissionCallback callback;

    /**
     * Calls back before returning when nothing needs asking; otherwise the answer comes later,
     * from onRequestPermissionsResult.
     */
    public static void request(Activity activity, String[] permissions, PermissionCallback callback) {
        List<String> granted = new ArrayList<>();
        List<String> toAsk = new ArrayList<>();
        for (String permission : permissions) {
            if (isGranted(activity, permission)) {
                granted.add(permission);
            } else {
                toAsk.add(permission);
            }
        }
        // Below runtime permissions everything counts as granted, so onGranted gets the full input
        // with fullyGranted true.
        if (toAsk.isEmpty() || !PermissionChecker.supportsRuntimePermissions()) {
            callback.onGranted(Arrays.asList(permissions), true);
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = permissions;
        fragment.callback = callback;
        // Headless, added under a tag; allowing state loss lets a request made after
        // onSaveInstanceState still go through.
        activity.getFragmentManager().beginTransaction().add(fragment, "mobi_permission").commitAllowingStateLoss();
    }

    /**
     * Each settings-only permission is decided by its own check, even on platforms without runtime
     * permissions.
     */
    static boolean isGranted(Activity activity, String permission) {
        if (Manifest.permission.SYSTEM_ALERT_WINDOW.equals(permission)) {
            return PermissionChecker.canDrawOverlays(activity);
        }
        if (Manifest.permission.REQUEST_INSTALL_PACKAGES.equals(permission)) {
            return PermissionChecker.canInstallPackages(activity);
        }
        return !PermissionChecker.supportsRuntimePermissions()
                || activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (permissions == null) {
            // recreated by the system without its request
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            return;
        }
        // Asks for the full set, held ones included; the result is rechecked per permission
        // anyway.
        requestPermissions(permissions, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // callback is cleared after the first delivery, so a second result reports nothing.
        if (requestCode != REQUEST_CODE || callback == null) {
            return;
        }
        // Kept in a local so the denied check still has the Activity after the fragment is
        // removed.
        Activity activity = getActivity();
        // The settings-only permissions come back denied from the dialog; they count as they stand.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            grantResults[i] = isGranted(activity, permissions[i]) ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        List<String> granted = PermissionChecker.getGrantedPermissions(permissions, grantResults);
        List<String> denied = PermissionChecker.getDeniedPermissions(permissions, grantResults);
        // Cleared before removing and calling out, so nothing reports twice. Asked [A, B] with
        // only A granted: onGranted([A], false), then onDenied([B], ...).
        PermissionCallback cb = callback;
        callback = null;
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        // If both lists are empty, neither callback runs.
        if (!granted.isEmpty()) {
            cb.onGranted(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            cb.onDenied(denied, PermissionChecker.hasPermanentlyDeniedAny(activity, denied));
        }
    }
}
