package com.fentalix.mobiadsdk.callback;

/**
 * Result of the SDK activation with the server.
 */
public interface ActivateCallBack {
    void onActivate();

    /**
     * Called instead of onActivate when activation does not succeed.
     */
    void onFailure(int code, String msg);
}
