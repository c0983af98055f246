// Stand-in for the TopOn ad SDK (not served by any registry): a loaded native ad. renderAdView lets the
// app's renderer draw it into the container; prepare makes it live: the impression is reported and a
// click on the listed views (or on the whole container when none are listed) is reported as a click,
// and a close button is put over it whose click is reported to the dislike listener.
package com.anythink.nativead.api;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

import java.util.Collections;
import java.util.List;

public class NativeAd {

    private final CustomNativeAd ad;
    private ATNativeDislikeListener dislikeListener;
    private ATNativeEventListener eventListener;

    NativeAd(CustomNativeAd ad) {
        this.ad = ad;
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
        this.dislikeListener = listener;
    }

    public void setNativeEventListener(ATNativeEventListener listener) {
        this.eventListener = listener;
    }

    /** The stand-in's ads come from no mediated network, so the renderer is given network firm id 0. */
    public void renderAdView(ATNativeAdView view, ATNativeAdRenderer<? super CustomNativeAd> renderer) {
        View adView = renderer.createView(view.getContext(), 0);
        view.addView(adView);
        renderer.renderAdView(adView, ad);
    }

    public void prepare(ATNativeAdView view, List<View> clickViews, FrameLayout.LayoutParams closeParams) {
        ATAdInfo info = new ATAdInfo();
        List<View> clickable = clickViews == null || clickViews.isEmpty() ? Collections.singletonList(view) : clickViews;
        for (View v : clickable) {
            v.setOnClickListener(c -> {
                if (eventListener != null) {
                    eventListener.onAdClicked(view, info);
                }
            });
        }
        TextView close = new TextView(view.getContext());
        close.setText("Close");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.BLACK);
        close.setOnClickListener(c -> {
            if (dislikeListener != null) {
                dislikeListener.onAdCloseButtonClick(view, info);
            }
        });
        view.addView(close, closeParams != null ? closeParams : new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        new Handler(Looper.getMainLooper()).post(() -> {
            if (eventListener != null) {
                eventListener.onAdImpressed(view, info);
            }
        });
    }
}
