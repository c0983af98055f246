// Stand-in for the TopOn ad SDK (not served by any registry): how a custom-network adapter tells TopOn
// that its ad loaded or failed. A native adapter hands its loaded ads over with the cache callback.
package com.anythink.core.api;

import com.anythink.nativead.unitgroup.api.CustomNativeAd;

public interface ATCustomLoadListener {
    void onAdDataLoaded();

    void onAdCacheLoaded(CustomNativeAd... ads);

    void onAdLoadError(String code, String msg);
}
