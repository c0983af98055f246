/*
 * Callbacks for showing a reward video, with separate events for the reward being granted and for
 * the video completing.
 */
package com.meltefen.listener;

import com.meltefen.ad.module.MelteFenInfo;

public interface NeoShowRewardVideoAdListener extends AdBaseListener {
    void onRewardVideoShow(MelteFenInfo melteFenInfo);

    void onVideoError(String msg);

    void onReward();

    void onVideoComplete();

    void onRewardVideoClick();

    void onRewardVideoClose();
}
