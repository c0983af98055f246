package com.fentalix.mobiadsdk.callback;

/**
 * Result of caching an ad video: the local file path, or the reason it failed.
 */
public interface LoadVideoCallBack {
    /**
     * path names a file on the device, not the video's URL.
     */
    void onSuccess(String path);

    void onFailure(String msg);
}
