/*
 * Shows a full-screen carousel of the ads held by MobiAdSdkInside, with the current ad's title and
 * description shown below the pager. onCreate reads the ad list and slot, then waits for layout
 * through titleLayout.post so the title row has a real width before setupBanner builds the
 * adapter, indicator, page listener and auto-scroller and reports every ad as shown. Image loads
 * come back through the adapter listener into loadAdImage, which scales each image, and the pager
 * once, to the title width. Clicks either start an APK download after a storage permission check
 * or open a web page. onDestroy nulls adapter, ads and instance, and the asynchronous callbacks
 * check these fields before touching views.
 */
package com.fentalix.mobiadsdk.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.fentalix.mobiadsdk.R;
import com.fentalix.mobiadsdk.bean.Ad;
import com.fentalix.mobiadsdk.bean.MobiInnerAdSlot;
import com.fentalix.mobiadsdk.model.banner.BannerAdapter;
import com.fentalix.mobiadsdk.util.ImageLoader.MyImageLoader;
import com.fentalix.mobiadsdk.util.indicator.BannerIndicator;

import java.util.List;

import app.ads.sdk.model.AdReport;
import mimetro.mimetro.mimetro.neo_new.listener.AdListener;
import adlib.core.internal.ad.download.ApkDownloader;
import adlib.core.internal.util.AutoScroller;
import neosdk.core.internal.util.Logger;
import adlib.core.internal.util.permission.Permission;
import adlib.core.internal.util.permission.PermissionCallback;
import adlib.core.internal.util.permission.PermissionHelper;

public class InnetAdActivity extends Activity {

    public List<Ad> ads;
    public ViewPager viewPager;
    public BannerAdapter adapter;
    public LinearLayout titleLayout;
    public TextView titleView, describeView, closeView;
    public BannerIndicator indicator;
    /**
     * Passed to AutoScroller as both of its timing arguments in startAutoScroll.
     */
    public int scrollInterval = 3000;
    /**
     * Becomes true after the first loaded image sizes the ViewPager, so later images with other
     * aspect ratios do not resize it again.
     */
    public boolean viewPagerSized = false;
    public AutoScroller autoScroller;
    public int titleWidth;
    public int bannerHeight;
    /**
     * Nulled in onDestroy so that image callbacks arriving after the activity is gone skip all
     * view work.
     */
    public InnetAdActivity instance;
    public MobiInnerAdSlot adSlot;
    public RelativeLayout bgLayout;
    public ApkDownloader downloader;
    /**
     * Set when a download starts and never cleared here, so later download clicks in this activity
     * are ignored.
     */
    public boolean downloading = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inner_ad);

        // Window setup failures are only printed, so the ad still shows with default window
        // settings.
        try {
            getWindow().setBackgroundDrawableResource(R.color.lucency);
            setFinishOnTouchOutside(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        instance = this;
        titleView = (TextView) findViewById(R.id.mobi_tv_title);
        describeView = (TextView) findViewById(R.id.mobi_tv_describe);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        titleLayout = (LinearLayout) findViewById(R.id.ll_title);
        indicator = (BannerIndicator) findViewById(R.id.indicator);
        bgLayout = (RelativeLayout) findViewById(R.id.mobi_rl_bg);
        closeView = (TextView) findViewById(R.id.mobi_tv_close);
        ads = MobiAdSdkInside.getMobiAdSdkInside().getInnerAdList();
        adSlot = MobiAdSdkInside.getMobiAdSdkInside().getInnerAdSlot();
        // With no ad list the error callback fires and the activity finishes; autoScroller stays
        // null, so onDestroy only sends the close callback.
        if (ads == null) {
            MobiAdSdkInside.getMobiAdSdkInside().onInnerAdError("内推广告显示失败：suspendAdList为null");
            finish();
        } else {
            try {
                // The indicator colour is optional; an unparsable value is logged and the
                // indicator keeps its default colour.
                if (adSlot != null && !TextUtils.isEmpty(adSlot.getIndicatorColor())) {
                    int color = Color.parseColor(adSlot.getIndicatorColor());
                    indicator.setIndicatorColor(color);
                }
            } catch (Exception e) {
                Logger.log("颜色解析失败：" + e.getMessage());
            }

            // Deferred until after layout because getWidth returns 0 before measuring, and a zero
            // titleWidth would stop loadAdImage from resizing anything.
            titleLayout.post(new Runnable() {
                @Override
                public void run() {
                    titleWidth = titleLayout.getWidth();
                    setupBanner();
                }
            });
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (autoScroller != null) {
            autoScroller.stop();
        }
        MobiAdSdkInside.getMobiAdSdkInside().onInnerAdClose();
        adapter = null;
        ads = null;
        instance = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (autoScroller != null) {
            autoScroller.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (autoScroller != null) {
            autoScroller.resume();
        }
    }

    /**
     * Must run after titleWidth is set, because the adapter's image callbacks use it to size
     * pages.
     */
    public final void setupBanner() {
        adapter = new BannerAdapter(ads, new AdListener() {
            @Override
            public void onLoadImage(Context context, List<Ad> ads, int position, ImageView imageView) {
                // The callback's ads parameter shadows the field, so the field is checked
                // explicitly to detect that onDestroy has already run.
                if (InnetAdActivity.this.ads == null || adapter == null) {
                    return;
                }

                loadAdImage(ads, position, imageView);
            }

            @Override
            public void onItemClick(int position) {
                // The click callback fires before the guard, so it is sent even after the activity
                // has released its data.
                MobiAdSdkInside.getMobiAdSdkInside().onInnerAdClick();

                if (adapter == null || ads == null) {
                    return;
                }

                Ad ad = ads.get(position);
                new AdReport(ad, 4).report();
                String type = ad.getAdclickType();

                // Type "1" downloads unless a download already started, "2" opens the return URL
                // in WebViewActivity, and "3" or any other value does nothing further.
                if ("1".equals(type)) { //下载

                    if (!downloading) {
                        downloadApk(ad.getAddownUrl());
                    }


                } else if ("2".equals(type)) { //跳转H5页面
                    openH5Page(ad.getAdreturnUrl());
                } else if ("3".equals(type)) {
                }
            }
        });
        viewPager.setAdapter(adapter);
        // Page indexes are mapped onto the ad list by modulo; for example, page 7 with 3 ads shows
        // ad 1, because 7 % 3 = 1.
        int position = adapter.getStartPosition();
        viewPager.setCurrentItem(position);
        updateAdInfo(position % adapter.getAdCount());
        indicator.setUpWidthViewPager(adapter);

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override public void onPageSelected(int position) {
                if (adapter != null) {
                    adapter.checkPosition(position);
                }
                int pos = position % adapter.getAdCount();
                indicator.setCurrentPosition(pos);
                updateAdInfo(pos);
            }
        });
        // Auto-scrolling starts only after the adapter and page listener exist, because each tick
        // changes the current page and so fires onPageSelected.
        startAutoScroll(scrollInterval);

        // Every ad in the list gets its show time updated and a show report here, including pages
        // the user has not reached yet.
        MobiAdSdkInside.getMobiAdSdkInside().onInnerAdShow();
        for (int i = 0; i < ads.size(); i++) {
            Ad ad = ads.get(i);
            MobiAdSdkHelper.updateAdShowTime(ad.getId());
            new AdReport(ad, 3).report();
        }
    }

    public final void startAutoScroll(int scrollInterval) {
        // With one ad or none, no scroller is created, and onPause, onResume and onDestroy skip it
        // because it is null.
        if (ads.size() > 1) {
            autoScroller = new AutoScroller(scrollInterval, 10002, new AutoScroller.ScrollListener() {
                @Override
                public void onStop() {
                }

                @Override
                public void onTick(int what) {
                    if (viewPager != null) {
                        int index = viewPager.getCurrentItem();
                        viewPager.setCurrentItem(++index);
                    }
                }
            });
            autoScroller.init(scrollInterval, scrollInterval);
            autoScroller.resume();
        }
    }

    /**
     * Runs on every page change and reapplies the slot colours each time. An out-of-range index or
     * an unparsable colour is caught and logged, and any colours after the failing one are not
     * applied.
     */
    public final void updateAdInfo(int position) {
        try {
            if (ads != null) {
                Ad ad = ads.get(position);
                titleView.setText(ad.getAdtitile());
                describeView.setText(ad.getAddescribe());
            }

            if (adSlot != null) {
                if (!TextUtils.isEmpty(adSlot.getThemeColor())) {
                    int bgColor = Color.parseColor(adSlot.getThemeColor());
                    titleView.setBackgroundColor(bgColor);
                }
                if (!TextUtils.isEmpty(adSlot.getTitleTextColor())) {
                    int textColor = Color.parseColor(adSlot.getTitleTextColor());
                    titleView.setTextColor(textColor);
                }
                if (!TextUtils.isEmpty(adSlot.getDescribe_bg())) {
                    int bgColor = Color.parseColor(adSlot.getDescribe_bg());
                    bgLayout.setBackgroundColor(bgColor);
                }
                if (!TextUtils.isEmpty(adSlot.getDescribe_text_color())) {
                    int textColor = Color.parseColor(adSlot.getDescribe_text_color());
                    describeView.setTextColor(textColor);
                }
            }
        } catch (Exception e) {
            Logger.log("广告更新失败：" + e.getMessage());
        }
    }

    /**
     * An ad with an empty image URL starts no load, so its page stays blank.
     */
    public final void loadAdImage(final List<Ad> ads, int position, final ImageView imageView) {
        Ad ad = ads.get(position);
        String url = ad.getAdimageUrl();
        if (!TextUtils.isEmpty(url)) {
            MyImageLoader.getInstance().display(url, imageView, true, new MyImageLoader.LoadListener() {
                @Override public void onLoaded(Bitmap bitmap, ImageView imageView) {
                    if (imageView != null && bitmap != null
                            && instance != null) {
                        int w = bitmap.getWidth();
                        int h = bitmap.getHeight();
                        // The height keeps the bitmap's aspect ratio at the title width; for
                        // example, titleWidth 1080 and a 640x320 bitmap give 1080 * 320 / 640 =
                        // 540.
                        bannerHeight = (titleWidth * h / w);

                        // The image is resized only when the title row has been measured and the
                        // bitmap has height; otherwise it keeps its layout size.
                        if (titleWidth > 0 && h > 0) {
                            ViewGroup.LayoutParams params = imageView.getLayoutParams();
                            if (params != null) {
                                params.width = titleWidth;
                                params.height = bannerHeight;
                                imageView.setLayoutParams(params);
                            }
                        }
                        imageView.setImageBitmap(bitmap);

                        // The pager takes the height of whichever image finishes loading first,
                        // which is not necessarily the first ad.
                        if (!viewPagerSized && viewPager != null) {
                            ViewGroup.LayoutParams params = viewPager.getLayoutParams();
                            if (params != null) {
                                params.width = titleWidth;
                                params.height = bannerHeight;
                                viewPagerSized = true;
                                viewPager.setLayoutParams(params);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Asks for storage permission before downloading. A full grant starts ApkDownloader with the
     * SDK's stored inner activity. A partial grant, or a permanent denial, sends the user to the
     * permission settings, and any other denial only shows a toast.
     */
    public final void downloadApk(final String url) {
        PermissionCallback callback = new PermissionCallback() {
            @Override
            public void onGranted(List<String> granted, boolean all) {

                if (all){
                    downloading = true;
                    downloader = new ApkDownloader();
                    downloader.download(url, null, MobiAdSdkInside.getMobiAdSdkInside().innerActivty);
                    Toast.makeText(MobiAdSdkInside.aContext, "开始下载APK", Toast.LENGTH_LONG).show();
                }else {
                    PermissionHelper.gotoPermissionSettings(InnetAdActivity.this);
                }
            }

            @Override
            public void onDenied(List<String> denied, boolean never) {
                if (never) {
                    PermissionHelper.gotoPermissionSettings(InnetAdActivity.this);
                } else {
                    Toast.makeText(MobiAdSdkInside.aContext, "权限拒绝，将无法下载应用。", Toast.LENGTH_SHORT).show();
                }
            }
        };

        PermissionHelper.with(this)
                .permission(Permission.STORAGE)
                .callback(callback);
    }
    /**
     * An empty URL is logged and ignored; otherwise the URL goes to WebViewActivity under the
     * "URL" extra.
     */
    public final void openH5Page(String url) {
        Logger.log("跳转H5页面：path=" + url);
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("URL", url);
            startActivity(intent);
        }
    }
}
