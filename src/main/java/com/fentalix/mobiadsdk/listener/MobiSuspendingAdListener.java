/*
 * Callback contract for a suspending ad, reporting when it loads, when it fails with a message,
 * and when it is clicked.
 */
package com.fentalix.mobiadsdk.listener;

public interface MobiSuspendingAdListener extends AdBaseListener {
    void onSuspendingAdLoaded();

    void onSuspendingAdError(String message);

    void onSuspendingAdClick();

}
