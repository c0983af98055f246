// Stand-in for the TopOn ad SDK (not served by any registry): the renderer an app hands over to draw a
// native ad; NativeAd.renderAdView calls it.
package com.anythink.nativead.api;

import android.content.Context;
import android.view.View;

public interface ATNativeAdRenderer<T> {
    View createView(Context context, int networkFirmId);

    void renderAdView(View view, T ad);
}
