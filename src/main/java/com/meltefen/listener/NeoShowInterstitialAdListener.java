/*
 * Callbacks for showing an interstitial: show error, show with ad info, click and close.
 */
package com.meltefen.listener;

import com.meltefen.ad.module.MelteFenInfo;

public interface NeoShowInterstitialAdListener extends AdBaseListener{
    void onAdShowError(String msg);

    void onInterstitialShow(MelteFenInfo melteFenInfo);

    void onInterstitialClick();

    void onInterstitialClose();
}
