/*
 * Shows one interstitial ad image, taken from the serialised Ad stored under "ad" in the launching
 * intent's "bundle" extra, and reports its lifecycle through AdReport codes and MobiAdSdkInside
 * callbacks. onCreate wires the close button and the picture to onClick, then loadAd requests the
 * image, and its callback hands the bitmap to showImage, which sizes the view after layout. The
 * back key is swallowed and outside touches do not finish the activity, so the close button is the
 * only way to dismiss it.
 */
package com.fentalix.mobiadsdk.model;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.fentalix.mobiadsdk.R;
import com.fentalix.mobiadsdk.bean.Ad;
import com.fentalix.mobiadsdk.util.ImageLoader.MyImageLoader;

import java.util.List;

import app.ads.sdk.model.AdReport;
import adlib.core.internal.ad.download.ApkDownloader;
import adlib.core.internal.util.DisplayUtil;
import neosdk.core.internal.util.Logger;
import adlib.core.internal.util.permission.Permission;
import adlib.core.internal.util.permission.PermissionCallback;
import adlib.core.internal.util.permission.PermissionHelper;

public class InterstitialActivity extends Activity implements View.OnClickListener {
    public ImageView closeView;
    public ImageView picView;
    /**
     * Nulled in onDestroy; the image callback checks it to detect that the activity finished
     * before the load completed.
     */
    public Ad ad;
    public boolean downloadStarted = false;
    public ApkDownloader downloader;
    /**
     * Makes sure the click report (code 4) is sent once per activity, although every tap still
     * runs the action and the click callback.
     */
    public boolean clickReported = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interstitial);
        Bundle bundle = getIntent().getBundleExtra("bundle");
        Logger.trace("开始加载插屏数据：" + "onCreate");
        if (bundle != null) {
            ad = (Ad) bundle.getSerializable("ad");
            // The show time is recorded as soon as the activity is created, before the image has
            // loaded.
            MobiAdSdkHelper.updateAdShowTime(ad.getId());
            MobiAdSdkHelper.getMobiAdSdkHelp().printAdInfo(ad);
            try {
                getWindow().setBackgroundDrawableResource(R.color.lucency);
            } catch (Exception e) {
                e.printStackTrace();
            }
            setFinishOnTouchOutside( false);
            closeView = (ImageView) findViewById(R.id.mobi_iv_close);
            closeView.setOnClickListener(this);
            closeView.setVisibility(View.VISIBLE);
            picView = (ImageView) findViewById(R.id.mobi_interstial_pic);
            picView.setOnClickListener(this);
            loadAd();///加载广告
        } else {
            // Without a bundle, a code 11 report and the load-fail callback are sent, and the
            // activity finishes before any views are wired.
            new AdReport(ad, 11).report();
            MobiAdSdkInside.getMobiAdSdkInside().onInterstitialAdLoadfail("插屏广告异常bundle=null");
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // Runs on every finish, so closing with the button sends code 6 from onClick and then code
        // 5 here.
        new AdReport(ad, 5).report();
        MobiAdSdkInside.getMobiAdSdkInside().onInterstitialAdClose();
        picView = null;
        ad = null;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key keeps the ad on screen until the close button is tapped.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public final void loadAd() {
        Logger.trace("开始加载插屏数据：" + ad.toString());
        MyImageLoader.getInstance().display(ad.getAdimageUrl(), picView, true, new MyImageLoader.LoadListener() {
            @Override public void onLoaded(Bitmap bitmap, ImageView imageView) {
                // A null ad means onDestroy already ran, so a load failure with an empty message
                // is reported instead of showing the image.
                if (ad != null) {
                    showImage(imageView, bitmap);
                    // The show report and callback follow right after showImage queues its layout
                    // work, before the bitmap is actually set.
                    new AdReport(ad, 3).report();
                    MobiAdSdkInside.getMobiAdSdkInside().onInterstitialAdShow();
                } else {
                    MobiAdSdkInside.getMobiAdSdkInside().onInterstitialAdLoadfail("");
                }
            }
        });
    }

    public final void showImage(final ImageView imageView, final Bitmap bitmap) {
        if (imageView != null && bitmap != null) {
            // Posted so that getWidth returns the measured width of the image view.
            imageView.post(new Runnable() {
                @Override public void run() {
                    int maxWidth = imageView.getWidth();
                    int maxHeight = DisplayUtil.getScreenHeight(InterstitialActivity.this);

                    int w = bitmap.getWidth();
                    int h = bitmap.getHeight();
                    // Scales the height to the view width, then clamps it between 100 and half the
                    // screen height. For example, width 1000 and an 800x200 bitmap give 250; a
                    // 1000x4000 bitmap gives 4000, which is cut to 960 on a 1920-pixel screen.
                    int height = maxWidth * h / w;
                    if (height < 100) {
                        height = 100;
                    } else if (height > maxHeight / 2) {
                        height = maxHeight / 2;
                    }
                    ViewGroup.LayoutParams params = imageView.getLayoutParams();
                    params.width = maxWidth;
                    params.height = height;
                    imageView.setLayoutParams(params);
                    imageView.setImageBitmap(bitmap);
                }
            });

        } else {
            // A missing view or bitmap reports code 11 and adds the ad to the failed-ad list.
            new AdReport(ad, 11).report();
            MobiAdSdkHelper.addFailAd(ad.getId());
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.mobi_iv_close) {
            new AdReport(ad, 6).report();
            finish();
        } else if (view.getId() == R.id.mobi_interstial_pic) {
            if (!clickReported) {
                clickReported = true;
                new AdReport(ad, 4).report();
            }
            // Type "1" downloads unless a download already started, "2" opens the return URL, and
            // "3" or any other value does nothing beyond the click callback.
            String type = ad.getAdclickType();
            if ("1".equals(type)) {
                if (!downloadStarted) {
                    downloadApk();
                }
            } else if ("2".equals(type)) {
                openH5Page(ad.getAdreturnUrl());
            } else if ("3".equals(type)) {
            }

            MobiAdSdkInside.getMobiAdSdkInside().onInterstitialAdClick();
        }
    }


    /**
     * Same permission flow as the carousel: a full storage grant starts the download of the ad's
     * download URL, a partial grant or permanent denial opens the settings, and any other denial
     * shows a toast.
     */
    public final void downloadApk() {

        PermissionCallback callback = new PermissionCallback() {
            @Override
            public void onGranted(List<String> granted, boolean all) {
                if (all) {
                    downloadStarted = true;
                    downloader = new ApkDownloader();
                    downloader.download(ad.getAddownUrl(), null, MobiAdSdkInside.interstitialActivity);
                    Toast.makeText(MobiAdSdkInside.aContext, "开始下载APK", Toast.LENGTH_LONG).show();
                } else {
                    PermissionHelper.gotoPermissionSettings(InterstitialActivity.this);

                }
            }

            @Override
            public void onDenied(List<String> denied, boolean never) {
                if (never) {
                    PermissionHelper.gotoPermissionSettings(InterstitialActivity.this);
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
     * Empty paths are logged and ignored; otherwise the path goes to WebViewActivity under the
     * "URL" extra.
     */
    public final void openH5Page(String path) {
        Logger.log("跳转H5页面：path=" + path);
        if (!TextUtils.isEmpty(path)) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("URL", path);
            startActivity(intent);
        }
    }
}
