package mimetro.mimetro.mimetro.neo_try.neo_long;

import android.app.Activity;
import android.content.Context;

import adlib.core.internal.util.permission.PermissionHelper;

/**
 * PermissionHelper as MobiAdSDK names it: mimetro(activity).mimetro(group).mimetro(callback)
 * asks, mimetro(context) opens the settings.
 */
public class neo_new extends PermissionHelper {

    neo_new(Activity activity) {
        super(activity);
    }

    public static neo_new mimetro(Activity activity) {
        return new neo_new(activity);
    }

    public static void mimetro(Context context) {
        gotoPermissionSettings(context);
    }

    public neo_new mimetro(String[] permissions) {
        permission(permissions);
        return this;
    }

    public void mimetro(mimetro_2 callback) {
        callback(callback);
    }
}
