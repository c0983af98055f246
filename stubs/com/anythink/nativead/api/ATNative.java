// Stand-in for the TopOn ad SDK (not served by any registry): a native request that loads at once (on
// the main thread) unless it has no placement id. The ad is an express ad whose view is a solid
// placeholder; getNativeAd hands it over once.
package com.anythink.nativead.api;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.anythink.core.api.AdError;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

import java.util.Map;

public class ATNative {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final String placementId;
    private final ATNativeNetworkListener listener;
    private NativeAd nativeAd;

    public ATNative(Activity activity, String placementId, ATNativeNetworkListener listener) {
        this.activity = activity;
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
    }

    public void makeAdRequest() {
        handler.post(() -> {
            if (TextUtils.isEmpty(placementId)) {
                listener.onNativeAdLoadFail(new AdError("4001", "placement id is empty"));
                return;
            }
            final View mediaView = new View(activity);
            mediaView.setBackgroundColor(Color.rgb(0x00, 0x89, 0x7B));
            nativeAd = new NativeAd(new CustomNativeAd() {
                @Override
                public View getAdMediaView(Object... object) {
                    return mediaView;
                }

                @Override
                public boolean isNativeExpress() {
                    return true;
                }
            });
            listener.onNativeAdLoaded();
        });
    }

    public NativeAd getNativeAd() {
        NativeAd ad = nativeAd;
        nativeAd = null;
        return ad;
    }
}
