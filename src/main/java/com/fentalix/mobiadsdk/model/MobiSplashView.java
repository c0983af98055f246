/*
 * Nothing is reported until the image has loaded. The load callback counts and reports the show,
 * makes the skip label visible and starts the countdown, which reposts itself on the main-thread
 * handler once a second. destory is the single exit: it cancels any pending tick. With ad then
 * null, a later destory, a late image callback or a picture click does nothing.
 */
package com.fentalix.mobiadsdk.model;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentalix.mobiadsdk.bean.Ad;
import com.fentalix.mobiadsdk.bean.MobiAdSlot;
import com.fentalix.mobiadsdk.listener.MobiSplashAdListener;
import com.fentalix.mobiadsdk.util.ImageLoader.MyImageLoader;

import app.ads.sdk.model.AdReport;
import neosdk.core.internal.util.Logger;

/**
 * Splash: the ad's image over the whole container with a "跳过 N" countdown. It closes itself after
 * SHOW_SECONDS or when skipped, and then tells MobiAdSdkInside, which frees the splash for the
 * next load.
 */
public class MobiSplashView extends FrameLayout {

    public static final int SHOW_SECONDS = 5;

    public Activity activity;
    public MobiAdSlot adSlot;
    public MobiSplashAdListener listener;
    public Ad ad;
    public ImageView picView;
    public TextView skipView;
    /**
     * The countdown runs from 5. Ticks at 0 to 4 s show 跳过 5 down to 跳过 1, and the tick at 5 s
     * finds 0 and calls destory.
     */
    public int secondsLeft = SHOW_SECONDS;
    public boolean clickReported = false;
    /**
     * Bound to the main looper, so each tick, and the destory it may end in, touches the views on
     * the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    public final Runnable countdown = new Runnable() {
        @Override
        public void run() {
            // Checked before the label update, so the last label shown is the count of 1 and the
            // splash closes one second later.
            if (secondsLeft <= 0) {
                destory();
                return;
            }
            skipView.setText("跳过 " + secondsLeft);
            secondsLeft--;
            handler.postDelayed(this, 1000);
        }
    };

    public MobiSplashView(Activity activity, MobiAdSlot adSlot, MobiSplashAdListener listener) {
        super(activity);
        this.activity = activity;
        this.adSlot = adSlot;
        this.listener = listener;
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        picView = new ImageView(activity);
        picView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(picView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // This is 16 dp of margin, and the padding is a half and a quarter of it. At density 2.0
        // that gives a 32 px margin, 16 px side padding and 8 px top and bottom padding.
        int margin = (int) (16 * getResources().getDisplayMetrics().density);
        skipView = new TextView(activity);
        skipView.setTextColor(Color.WHITE);
        skipView.setBackgroundColor(0x80000000);
        skipView.setPadding(margin / 2, margin / 4, margin / 2, margin / 4);
        // Kept hidden until the image loads and the countdown starts, so no skip label shows over
        // an empty splash.
        skipView.setVisibility(View.GONE);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        params.setMargins(margin, margin, margin, margin);
        addView(skipView, params);
        picView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ad == null) {
                    return;
                }
                if (!clickReported) {
                    clickReported = true;
                    new AdReport(ad, 4).report();
                }
                if (MobiSplashView.this.listener != null) {
                    MobiSplashView.this.listener.onSplashClick();
                }
                WebViewActivity.openAd(MobiSplashView.this.activity, ad);
            }
        });
        skipView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                new AdReport(ad, 6).report();
                destory();
            }
        });
    }

    public void show(Ad ad) {
        this.ad = ad;
        Logger.i("开屏广告显示：" + ad.getAdimageUrl());
        MyImageLoader.getInstance().display(ad.getAdimageUrl(), picView, true, new MyImageLoader.LoadListener() {
            @Override
            public void onLoaded(Bitmap bitmap, ImageView imageView) {
                // The ad is copied to a local because the splash may have been destroyed while the
                // image loaded; then nothing is shown, counted or reported.
                Ad shown = MobiSplashView.this.ad;
                if (shown == null) {
                    return;
                }
                imageView.setImageBitmap(bitmap);
                if (listener != null) {
                    listener.onSplashLoaded(MobiSplashView.this);
                }
                MobiAdSdkHelper.updateAdShowTime(shown.getId());
                new AdReport(shown, 3).report();
                if (listener != null) {
                    listener.onSplashShow();
                }
                skipView.setVisibility(View.VISIBLE);
                // The first tick runs at once rather than after a delay, so the full count appears
                // as soon as the image does.
                countdown.run();
            }
        });
    }

    /**
     * Ends a splash that is still up (time over, skipped, or its activity destroyed): it leaves its
     * container and MobiAdSdkInside.onSplashAdClose() releases the splash.
     */
    public void destory() {
        // The tick is cancelled before the null check, so even a repeat call leaves no queued tick
        // to run destory again.
        handler.removeCallbacks(countdown);
        if (ad == null) {
            return;
        }
        new AdReport(ad, 5).report();
        // Clearing the ad makes this the only pass that reports, removes the view and notifies
        // MobiAdSdkInside.
        ad = null;
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        MobiAdSdkInside.getMobiAdSdkInside().onSplashAdClose();
    }
}
