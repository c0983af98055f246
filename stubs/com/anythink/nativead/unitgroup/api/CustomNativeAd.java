// Stand-in for the TopOn ad SDK (not served by any registry): one loaded native ad as a renderer sees
// it. This base has no view and is not an express ad; a network's ad overrides both and reports its
// clicks and closes through the notify methods to the listener TopOn set.
package com.anythink.nativead.unitgroup.api;

import android.view.View;

public class CustomNativeAd {

    private CustomNativeEventListener eventListener;

    public void setEventListener(CustomNativeEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public View getAdMediaView(Object... object) {
        return null;
    }

    public boolean isNativeExpress() {
        return false;
    }

    public void notifyAdClicked() {
        if (eventListener != null) {
            eventListener.onAdClicked();
        }
    }

    public void notifyAdDislikeClick() {
        if (eventListener != null) {
            eventListener.onAdDislikeClick();
        }
    }
}
