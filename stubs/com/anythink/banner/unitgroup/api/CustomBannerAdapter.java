// Stand-in for the TopOn ad SDK (not served by any registry): the base of a custom-network banner
// adapter; TopOn takes the loaded banner from getBannerView and places it.
package com.anythink.banner.unitgroup.api;

import android.view.View;

import com.anythink.core.api.ATBaseAdAdapter;

public abstract class CustomBannerAdapter extends ATBaseAdAdapter {

    protected CustomBannerEventListener mImpressionEventListener;

    public void setImpressionEventListener(CustomBannerEventListener listener) {
        mImpressionEventListener = listener;
    }

    public abstract View getBannerView();
}
