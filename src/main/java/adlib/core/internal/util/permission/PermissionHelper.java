package adlib.core.internal.util.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.fentalix.neodatarecode.util.permissions.PermissionCallback;
import com.fentalix.neodatarecode.util.permissions.PermissionFragment;

/**
 * Runtime permission request: with(activity).permission(...).callback(...) asks for the
 * permissions and reports the result to the callback.
 */
public class PermissionHelper {
    private final Activity activity;
    /**
     * Empty until permission() is called, so callback() alone passes an empty list.
     */
    private String[] permissions = new String[0];

    private PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public static PermissionHelper with(Activity activity) {
        return new PermissionHelper(activity);
    }

    public PermissionHelper permission(String[] permissions) {
        this.permissions = permissions;
        return this;
    }

    public void callback(PermissionCallback callback) {
        // Every call makes a new request through PermissionFragment.
        PermissionFragment.request(activity, permissions, callback);
    }

    /**
     * Opens this app's page in the system settings, where the user can grant what was refused.
     */
    public static void gotoPermissionSettings(Context context) {
        // The "package:" URI selects this app's own details page.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
        // A non-Activity context has no task to start into, so NEW_TASK is required there.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
