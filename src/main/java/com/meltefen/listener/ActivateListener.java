package com.meltefen.listener;

import com.meltefen.model.response.ActivateResponse;

/**
 * Callback for the activation (init) request. errorCode can take the SdkConfig error codes.
 */
public interface ActivateListener extends AdBaseListener {
    void onActivateSuccess(ActivateResponse response);

    void onFailure(int errorCode, String message);
}
