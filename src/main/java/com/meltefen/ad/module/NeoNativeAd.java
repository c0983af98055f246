package com.meltefen.ad.module;

import com.anythink.nativead.api.ATNativeAdView;

/**
 * A shown native ad: the view the network rendered it into.
 */
public class NeoNativeAd {
    private ATNativeAdView nativeView;

    /**
     * Replaces any earlier view; the field is null until this is called.
     */
    public void setNativeView(ATNativeAdView nativeView) {
        this.nativeView = nativeView;
    }
}
