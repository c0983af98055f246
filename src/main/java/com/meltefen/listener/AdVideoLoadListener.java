package com.meltefen.listener;

/**
 * Adapter to AdManager: load result of a video ad. Full-screen video reports onAdLoadSuccess,
 * reward video onAdLoadCached.
 */
public interface AdVideoLoadListener extends AdBaseListener {
    void onAdLoadSuccess();

    /**
     * Reward video reports this in place of onAdLoadSuccess.
     */
    void onAdLoadCached();

    void onFailure(String msg);
}
