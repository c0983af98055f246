/*
 * Splash ad callbacks covering load, error, show with ad info, click and close.
 */
package com.meltefen.listener;

import com.meltefen.ad.module.MelteFenInfo;

public interface NeoSplashAdListener extends AdBaseListener {
    void onSplashLoaded();

    void onSplashError(String msg);

    void onSplashShow(MelteFenInfo melteFenInfo);

    void onSplashClick();

    void onSplashClose();
}
