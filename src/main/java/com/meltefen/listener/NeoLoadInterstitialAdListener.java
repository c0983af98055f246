package com.meltefen.listener;

/**
 * Load result of an interstitial ad; show it with MelteFenSDK.showInterstitialAd.
 */
public interface NeoLoadInterstitialAdListener extends AdBaseListener {
    void onInterstitialLoaded(String msg);

    /**
     * The load's failure outcome; a message only, with no code.
     */
    void onInterstitialError(String msg);
}
