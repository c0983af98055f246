// Stand-in for the TopOn ad SDK (not served by any registry): the base of a custom-network splash
// adapter; TopOn shows a ready splash in its own container.
package com.anythink.splashad.unitgroup.api;

import android.app.Activity;
import android.view.ViewGroup;

import com.anythink.core.api.ATBaseAdAdapter;

public abstract class CustomSplashAdapter extends ATBaseAdAdapter {

    protected CustomSplashEventListener mImpressionListener;

    public void setImpressionListener(CustomSplashEventListener listener) {
        mImpressionListener = listener;
    }

    public abstract void show(Activity activity, ViewGroup container);

    public abstract boolean isAdReady();
}
