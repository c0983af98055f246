// Stand-in for the TopOn ad SDK (not served by any registry): the reward video events an adapter reports to TopOn.
package com.anythink.rewardvideo.unitgroup.api;

public interface CustomRewardVideoEventListener {
    void onRewardedVideoAdPlayStart();

    void onRewardedVideoAdPlayClicked();

    void onReward();

    void onRewardedVideoAdPlayEnd();

    void onRewardedVideoAdPlayFailed(String code, String msg);

    void onRewardedVideoAdClosed();
}
