package com.meltefen.listener;

/**
 * Load result of a full-screen video ad; show it with MelteFenSDK.showFullScreenVideoAd.
 */
public interface NeoLoadFullScreenVideoAdListener extends AdBaseListener {
    void onFullScreenVideoLoaded(String msg);

    /**
     * The load's failure outcome; a message only, with no code.
     */
    void onFullScreenVideoError(String msg);
}
