/*
 * The show report can come from two places. The image callback sends it when the view is already
 * attached; otherwise onAttachedToWindow sends it once loaded is set. showReported lets only the
 * first of these through. The ad field doubles as the live flag: destory clears it, and after that
 * a late image load or a click on the picture does nothing.
 */
package com.fentalix.mobiadsdk.model;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentalix.mobiadsdk.bean.Ad;
import com.fentalix.mobiadsdk.bean.MobiAdSlot;
import com.fentalix.mobiadsdk.listener.MobiBannerAdListener;
import com.fentalix.mobiadsdk.util.ImageLoader.MyImageLoader;

import app.ads.sdk.model.AdReport;
import neosdk.core.internal.util.Logger;

/**
 * Banner: the ad's image with a close mark. show(ad) loads the image and then hands this view to
 * onBannerLoaded; the caller puts it into its layout, and the show is reported once it is on screen.
 */
public class MobiBannerView extends FrameLayout {

    public Activity activity;
    public MobiAdSlot adSlot;
    public MobiBannerAdListener listener;
    public Ad ad;
    public ImageView picView;
    public TextView closeView;
    /**
     * Set only after the bitmap is in place. onAttachedToWindow uses it so that a view added
     * before its image arrives does not report a show yet.
     */
    public boolean loaded = false;
    /**
     * These flags hold the show report and the click report to at most one each for the life of
     * this view, since nothing in this class resets them.
     */
    public boolean showReported = false;
    public boolean clickReported = false;

    public MobiBannerView(Activity activity, MobiAdSlot adSlot, MobiBannerAdListener listener) {
        super(activity);
        this.activity = activity;
        this.adSlot = adSlot;
        this.listener = listener;
        picView = new ImageView(activity);
        picView.setAdjustViewBounds(true);
        picView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(picView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // This is 20 dp in pixels for the square close mark; for example, density 2.0 gives (int)
        // 40.0 = 40 px.
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        closeView = new TextView(activity);
        closeView.setText("×");
        closeView.setGravity(Gravity.CENTER);
        closeView.setTextColor(Color.WHITE);
        // ARGB value: half-transparent black behind the white mark.
        closeView.setBackgroundColor(0x80000000);
        addView(closeView, new LayoutParams(size, size, Gravity.TOP | Gravity.END));
        picView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onAdClick();
            }
        });
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The order is close report (code 6), then destory with its own report and
                // removal, then the listener. The listener therefore runs after the view has left
                // its parent.
                new AdReport(ad, 6).report();
                destory();
                if (MobiBannerView.this.listener != null) {
                    MobiBannerView.this.listener.onBannerClose();
                }
            }
        });
    }

    public void show(Ad ad) {
        this.ad = ad;
        Logger.i("横幅广告显示：" + ad.getAdimageUrl());
        MyImageLoader.getInstance().display(ad.getAdimageUrl(), picView, true, new MyImageLoader.LoadListener() {
            @Override
            public void onLoaded(Bitmap bitmap, ImageView imageView) {
                // The banner may have been destroyed while the image loaded. In that case the
                // bitmap is dropped and no load or show callback fires.
                if (MobiBannerView.this.ad == null) {
                    return;
                }
                imageView.setImageBitmap(bitmap);
                loaded = true;
                if (listener != null) {
                    listener.onBannerLoaded(MobiBannerView.this);
                }
                // If the caller attached the view before the image arrived, the show is reported
                // now. Otherwise onAttachedToWindow reports it when the view is added.
                if (isAttachedToWindow()) {
                    reportShow();
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded) {
            reportShow();
        }
    }

    public final void reportShow() {
        // The ad != null check keeps a destroyed banner from counting or reporting a show.
        if (!showReported && ad != null) {
            showReported = true;
            MobiAdSdkHelper.updateAdShowTime(ad.getId());
            new AdReport(ad, 3).report();
            if (listener != null) {
                listener.onBannerShow();
            }
        }
    }

    public final void onAdClick() {
        if (ad == null) {
            return;
        }
        // Only the first click is reported, but every click still calls the listener and opens the
        // ad page.
        if (!clickReported) {
            clickReported = true;
            new AdReport(ad, 4).report();
        }
        if (listener != null) {
            listener.onBannerClick();
        }
        WebViewActivity.openAd(activity, ad);
    }

    /**
     * Takes the banner off the screen; called for the close mark and when a newer banner replaces
     * this one.
     */
    public void destory() {
        // Reports the close only while an ad is set, then clears it. Later load callbacks, picture
        // clicks and destory calls therefore skip their work.
        if (ad != null) {
            new AdReport(ad, 5).report();
            ad = null;
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
