// Stand-in for the TopOn ad SDK (not served by any registry): one loaded native ad as a renderer sees
// it. This base has no view and is not an express ad; a network's ad overrides both.
package com.anythink.nativead.unitgroup.api;

import android.view.View;

public class CustomNativeAd {

    public View getAdMediaView(Object... object) {
        return null;
    }

    public boolean isNativeExpress() {
        return false;
    }
}
