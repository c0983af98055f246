// Stand-in for the TopOn ad SDK (not served by any registry): the base of a custom-network reward
// video adapter; TopOn shows it once it is ready.
package com.anythink.rewardvideo.unitgroup.api;

import android.app.Activity;

import com.anythink.core.api.ATBaseAdAdapter;

public abstract class CustomRewardVideoAdapter extends ATBaseAdAdapter {

    protected CustomRewardVideoEventListener mImpressionListener;

    public void setImpressionListener(CustomRewardVideoEventListener listener) {
        mImpressionListener = listener;
    }

    public abstract boolean isAdReady();

    public abstract void show(Activity activity);
}
