package com.meltefen.listener;

/**
 * Adapter to AdManager: show result of a video ad.
 */
public interface AdVideoShowListener extends AdBaseListener {
    void onAdShowSuccess();

    /**
     * Separate from onFailure; an implementation has to handle both.
     */
    void onAdShowFailure(String msg);

    void onFailure(String msg);
}
