package com.meltefen.listener;

/**
 * Adapter to AdManager: load result of an interstitial or native express ad.
 */
public interface AdLoadListener extends AdBaseListener {
    void onAdLoadSuccess();

    /**
     * The failure path of a load; it carries only a message, no code.
     */
    void onFailure(String msg);
}
