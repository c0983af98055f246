/*
 * Interstitial load result: loaded, or failed with an error message.
 */
package com.fentalix.mobiadsdk.listener;

public interface MobiLoadInterstitialAdListener extends AdBaseListener {
    void onInterstitialLoaded();

    void onInterstitialError(String message);
}
