package com.meltefen.listener;

import com.meltefen.model.response.ActivateResponse;

/**
 * Callback for the activation (init) request. errorCode is an HTTP status or
 * HttpPostTask's network code (-1, -2).
 */
public interface ActivateListener extends AdBaseListener {
    void onActivateSuccess(ActivateResponse response);

    void onFailure(int errorCode, String message);
}
