/*
 * Banner ad callbacks: loaded with its view, error text, show, click and close.
 */
package com.fentalix.mobiadsdk.listener;

import android.view.View;

public interface MobiBannerAdListener extends AdBaseListener {
    void onBannerLoaded(View view);

    void onBannerError(String message);

    void onBannerShow();

    void onBannerClick();

    void onBannerClose();
}
