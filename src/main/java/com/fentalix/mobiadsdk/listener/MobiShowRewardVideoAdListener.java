/*
 * Reward video display callbacks: show, click, reward, completion, error message and close.
 */
package com.fentalix.mobiadsdk.listener;

public interface MobiShowRewardVideoAdListener extends AdBaseListener {
    void onRewardVideoShow();

    void onRewardVideoClick();

    void onReward();

    void onVideoComplete();

    void onVideoError(String message);

    void onRewardVideoClose();
}
