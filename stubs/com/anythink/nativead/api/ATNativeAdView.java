// Stand-in for the TopOn ad SDK (not served by any registry): the container a native ad is drawn into.
package com.anythink.nativead.api;

import android.app.Activity;
import android.widget.FrameLayout;

public class ATNativeAdView extends FrameLayout {

    public ATNativeAdView(Activity activity) {
        super(activity);
    }
}
