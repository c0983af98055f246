/*
 * Contract for reporting the outcome of a permission request as granted and denied lists.
 */
package com.fentalix.neodatarecode.util.permissions;

import java.util.List;

public interface PermissionCallback {

    void onGranted(List<String> permissions, boolean fullyGranted);

    void onDenied(List<String> permissions, boolean fullyDenied);

}
