/*
 * show sets the title, starts the image load with no callback, and adds the view to the slot's
 * ViewGroup. It then counts and reports the show at once, without waiting for the image as the
 * banner and splash do. The ad field marks the view as live: closeAd clears it, so later content
 * clicks and repeat closes return early. closeAd removes the view before it tells MobiAdSdkInside.
 */
package com.fentalix.mobiadsdk.model;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentalix.mobiadsdk.bean.Ad;
import com.fentalix.mobiadsdk.bean.MobiAdSlot;
import com.fentalix.mobiadsdk.listener.MobiShowNativeExpressAdListener;
import com.fentalix.mobiadsdk.util.ImageLoader.MyImageLoader;

import app.ads.sdk.model.AdReport;
import neosdk.core.internal.util.Logger;

/**
 * Native express template: the ad's image above its title, with a close mark. It takes the slot's
 * express width and height (in pixels; 0 means match the parent's width and wrap the height) and
 * goes into the slot's ViewGroup when one is given; the listener gets the view in onNativeExpressShow
 * either way.
 */
public class MobiNativeExpressView extends FrameLayout {

    public Activity activity;
    public MobiAdSlot adSlot;
    public MobiShowNativeExpressAdListener listener;
    public Ad ad;
    public ImageView picView;
    public TextView titleView;
    public TextView closeView;
    public boolean clickReported = false;

    public MobiNativeExpressView(Activity activity, MobiAdSlot adSlot, MobiShowNativeExpressAdListener listener) {
        super(activity);
        this.activity = activity;
        this.adSlot = adSlot;
        this.listener = listener;
        // A width of 0 or less, such as the 0 from a builder never given one, becomes
        // MATCH_PARENT; a width of 300 stays 300 px.
        int width = adSlot.getExpressViewWidth() > 0 ? adSlot.getExpressViewWidth() : ViewGroup.LayoutParams.MATCH_PARENT;
        int height = adSlot.getExpressViewHeight() > 0 ? adSlot.getExpressViewHeight() : ViewGroup.LayoutParams.WRAP_CONTENT;
        // Set on the view itself, so a parent that adds it with plain addView(View) uses these
        // sizes.
        setLayoutParams(new ViewGroup.LayoutParams(width, height));
        setBackgroundColor(Color.WHITE);

        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        picView = new ImageView(activity);
        picView.setAdjustViewBounds(true);
        picView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // With a fixed height the image fills what the title leaves; otherwise it keeps its own height.
        boolean wrap = height == ViewGroup.LayoutParams.WRAP_CONTENT;
        // In wrap mode the picture gets WRAP_CONTENT with weight 0. With a fixed height such as
        // 400, it gets height 0 and weight 1, and so takes the 400 px less the title's height.
        content.addView(picView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, wrap ? height : 0, wrap ? 0 : 1));
        titleView = new TextView(activity);
        titleView.setTextColor(Color.BLACK);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        // This is 6 dp of padding; for example, density 3.0 gives 18 px on each side.
        int padding = (int) (6 * getResources().getDisplayMetrics().density);
        titleView.setPadding(padding, padding, padding, padding);
        content.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The content fills the frame when the height is fixed and wraps its children otherwise,
        // which matches how the picture was sized above.
        addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, wrap ? height : ViewGroup.LayoutParams.MATCH_PARENT));

        closeView = new TextView(activity);
        closeView.setText("×");
        closeView.setGravity(Gravity.CENTER);
        closeView.setTextColor(Color.WHITE);
        closeView.setBackgroundColor(0x80000000);
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        addView(closeView, new LayoutParams(size, size, Gravity.TOP | Gravity.END));

        content.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks that arrive after closeAd has cleared the ad are ignored.
                if (ad == null) {
                    return;
                }
                // Only the first click is reported, while each click still calls the listener and
                // opens the ad page.
                if (!clickReported) {
                    clickReported = true;
                    new AdReport(ad, 4).report();
                }
                if (MobiNativeExpressView.this.listener != null) {
                    MobiNativeExpressView.this.listener.onNativeExpressClick();
                }
                WebViewActivity.openAd(MobiNativeExpressView.this.activity, ad);
            }
        });
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                new AdReport(ad, 6).report();
                closeAd();
            }
        });
    }

    public void show(Ad ad) {
        this.ad = ad;
        Logger.i("原生模板广告显示：" + ad.getAdtitile());
        titleView.setText(ad.getAdtitile());
        // No load listener is passed, so nothing here depends on the image result; the show is
        // counted and reported below either way.
        MyImageLoader.getInstance().display(ad.getAdimageUrl(), picView, true, null);
        // Without a ViewGroup, the caller has to add the view itself, using the instance passed to
        // onNativeExpressShow.
        if (adSlot.getViewGroup() != null) {
            adSlot.getViewGroup().addView(this);
        }
        // The show is counted locally before the report and before the listener hears of it.
        MobiAdSdkHelper.updateAdShowTime(ad.getId());
        new AdReport(ad, 3).report();
        if (listener != null) {
            listener.onNativeExpressShow(this);
        }
    }

    /**
     * Takes the ad off the screen (close mark, or a newer show) and tells MobiAdSdkInside, which
     * frees the native express ad.
     */
    public void closeAd() {
        // Keeps the close report and the MobiAdSdkInside notice to once per shown ad, even if the
        // close mark is tapped again.
        if (ad == null) {
            return;
        }
        new AdReport(ad, 5).report();
        ad = null;
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        // This runs after the view is removed, so MobiAdSdkInside is told only once the ad is off
        // the screen.
        MobiAdSdkInside.getMobiAdSdkInside().onNativeExpressAdclose();
    }
}
