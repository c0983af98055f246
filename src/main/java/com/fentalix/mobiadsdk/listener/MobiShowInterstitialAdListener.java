/*
 * Interstitial display callbacks: a show error message, then show, click and close.
 */
package com.fentalix.mobiadsdk.listener;

public interface MobiShowInterstitialAdListener extends AdBaseListener {
    void onAdShowError(String message);

    void onInterstitialShow();

    void onInterstitialClick();

    void onInterstitialClose();
}
