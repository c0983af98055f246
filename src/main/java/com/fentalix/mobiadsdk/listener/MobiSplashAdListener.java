/*
 * Splash callbacks; MobiSplashView hands itself to onSplashLoaded after its image loads, then
 * calls onSplashShow.
 */
package com.fentalix.mobiadsdk.listener;

import com.fentalix.mobiadsdk.model.MobiSplashView;

public interface MobiSplashAdListener extends AdBaseListener {
    void onSplashLoaded(MobiSplashView view);

    void onSplashError(String message);

    void onSplashShow();

    void onSplashClick();

    void onSplashClose();
}
