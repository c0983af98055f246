package mimetro.mimetro.mimetro.neo_try.neo_long;

import com.fentalix.neodatarecode.util.permissions.PermissionCallback;

import java.util.List;

/**
 * The permission result as MobiAdSDK names it: neo_if is onGranted, mimetro is onDenied.
 */
public abstract class mimetro_2 implements PermissionCallback {
    public abstract void neo_if(List<String> permissions, boolean allGranted);

    public abstract void mimetro(List<String> permissions, boolean neverAsk);

    @Override
    public void onGranted(List<String> permissions, boolean fullyGranted) {
        neo_if(permissions, fullyGranted);
    }

    @Override
    public void onDenied(List<String> permissions, boolean fullyDenied) {
        mimetro(permissions, fullyDenied);
    }
}
