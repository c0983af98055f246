package com.meltefen.neomobiAdapter;

import android.view.View;

import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.fentalix.mobiadsdk.model.MobiNativeExpressView;

/**
 * The native ad neomobiNativeAdapter hands to the mediation layer: it holds the Mobi template view,
 * which renderers take as the ad's media view.
 */
public class NeomobiNativeAd extends CustomNativeAd {
    /**
     * Package-private and null until setAdMediaView is called.
     */
    MobiNativeExpressView mediaView;
    /**
     * false until setNativeExpress(true) is called.
     */
    boolean nativeExpress;

    public void setAdMediaView(MobiNativeExpressView mediaView) {
        this.mediaView = mediaView;
    }

    public void setNativeExpress(boolean nativeExpress) {
        this.nativeExpress = nativeExpress;
    }

    @Override
    public View getAdMediaView(Object... object) {
        return mediaView;
    }

    @Override
    public boolean isNativeExpress() {
        return nativeExpress;
    }
}
