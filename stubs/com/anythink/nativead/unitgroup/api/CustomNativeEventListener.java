// Stand-in for the TopOn ad SDK (not served by any registry): the native ad events a network's ad reports to TopOn.
package com.anythink.nativead.unitgroup.api;

public interface CustomNativeEventListener {
    void onAdClicked();

    void onAdDislikeClick();
}
