package com.meltefen.listener;

/**
 * Load result of a native express ad; show it with MelteFenSDK.showNativeExpressAd.
 */
public interface NeoNativeExpressAdListener extends AdBaseListener {
    void onNativeExpressLoaded(String msg);

    /**
     * Failure is named onLoadError here, not onNativeExpressError.
     */
    void onLoadError(String msg);
}
