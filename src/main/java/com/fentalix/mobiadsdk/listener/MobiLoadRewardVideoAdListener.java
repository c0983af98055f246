/*
 * Reward video load result: a video path, or an error message.
 */
package com.fentalix.mobiadsdk.listener;

public interface MobiLoadRewardVideoAdListener extends AdBaseListener {
    void onRewardVideoLoaded(String path);

    void onRewardVideoError(String message);
}
