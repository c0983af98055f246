package com.meltefen.listener;

/**
 * Result of MelteFenSDK.initSDK: success once the activation answer is applied, else the error.
 */
public interface InitializeListener extends AdBaseListener {
    void onInitializeSuccess();

    /**
     * Unlike the ad listeners, failure here carries a numeric code.
     */
    void onFailure(int code, String msg);
}
