package com.meltefen.listener;

import com.meltefen.model.response.SenseResponse;

/**
 * Callback for the getsense ad-source request. code follows the SdkConfig error codes.
 */
public interface SenseListener extends AdBaseListener {
    void onGetSenseSuccess(SenseResponse senseResponse);

    void onFailure(int code, String message);
}
