// Stand-in for the TopOn ad SDK (not served by any registry): a banner that is itself the ad view, a
// solid placeholder. It loads at once (on the main thread) unless it has no placement id, then shows
// in whatever container the load callback put it; a click on it is reported as a banner click.
package com.anythink.banner.api;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

import java.util.Map;

public class ATBannerView extends View {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String placementId;
    private ATBannerListener listener;

    public ATBannerView(Activity activity) {
        super(activity);
        setBackgroundColor(Color.rgb(0x30, 0x3F, 0x9F));
        setOnClickListener(v -> {
            if (listener != null) {
                listener.onBannerClicked(new ATAdInfo());
            }
        });
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
    }

    public void loadAd() {
        handler.post(() -> {
            if (TextUtils.isEmpty(placementId)) {
                listener.onBannerFailed(new AdError("4001", "placement id is empty"));
                return;
            }
            listener.onBannerLoaded();
            handler.post(() -> listener.onBannerShow(new ATAdInfo()));
        });
    }
}
