package adlib.core.internal.util.permission;

/**
 * The runtime permission result, as the ad Activities name it.
 */
public interface PermissionCallback extends com.fentalix.neodatarecode.util.permissions.PermissionCallback {
}
