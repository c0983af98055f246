package com.meltefen.listener;

import com.meltefen.model.response.SenseResponse;

/**
 * Callback for the getsense ad-source request. code is an HTTP status or
 * HttpPostTask's network code (-1, -2).
 */
public interface SenseListener extends AdBaseListener {
    void onGetSenseSuccess(SenseResponse senseResponse);

    void onFailure(int code, String message);
}
