package com.meltefen.listener;

/**
 * Load result of a reward video ad; show it with MelteFenSDK.showRewardVideoAd.
 */
public interface NeoLoadRewardVideoAdListener extends AdBaseListener {
    void onRewardVideoLoaded(String msg);

    /**
     * The load's failure outcome; a message only, with no code.
     */
    void onRewardVideoError(String msg);
}
