/*
 * Callback contract for an inner ad's lifecycle: loaded, error with a message, shown, clicked and
 * closed.
 */
package com.fentalix.mobiadsdk.listener;

public interface MobiInnerAdListener extends AdBaseListener {
    void onInnerAdLoaded();

    void onInnerAdError(String message);

    void onInnerAdClose();

    void onInnerAdShow();

    void onInnerAdClick();
}
