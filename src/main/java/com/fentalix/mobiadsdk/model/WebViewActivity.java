/*
 * Shows an ad's H5 page and routes clicks on an ad. onCreate loads the "URL" extra or finishes at
 * once when it is empty. The webView field stays null after that early finish and after onDestroy,
 * which is why the other methods check it. The static openAd is called from the video page's bar:
 * by click type it starts an APK download or opens this activity with the ad's return URL.
 */
package com.fentalix.mobiadsdk.model;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.fentalix.mobiadsdk.bean.Ad;

import java.util.List;

import adlib.core.internal.ad.download.ApkDownloader;
import adlib.core.internal.util.permission.Permission;
import adlib.core.internal.util.permission.PermissionCallback;
import adlib.core.internal.util.permission.PermissionHelper;
import neosdk.core.internal.util.Logger;

/**
 * The ad's H5 page: loads the String extra "URL" in a WebView; the back key goes back through the
 * page history before it closes the page.
 */
public class WebViewActivity extends Activity {

    /**
     * Null until onCreate passes the URL check, and again once onDestroy has released it.
     */
    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("URL");
        Logger.i("H5页面：" + url);
        // A missing or empty URL ends the page before any WebView is made.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        webView = new WebView(this);
        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are on so H5 pages run.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Links open inside this page rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only while the page has history; after that the default handling closes
        // the page.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // Destroys the WebView and drops the field so later key events take the default path.
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    /**
     * What a click on an ad of the SDK's own views does, by its adclickType: "1" downloads the APK
     * at addownUrl (after the storage permission), "2" opens adreturnUrl in this page, "3" nothing.
     */
    public static void openAd(final Activity activity, final Ad ad) {
        String type = ad.getAdclickType();
        if ("1".equals(type)) {
            // The download starts only when every requested permission is granted; a partial grant
            // opens the permission settings instead.
            PermissionHelper.with(activity)
                    .permission(Permission.STORAGE)
                    .callback(new PermissionCallback() {
                        @Override
                        public void onGranted(List<String> granted, boolean all) {
                            if (all) {
                                new ApkDownloader().download(ad.getAddownUrl(), null, activity);
                                // The toast uses the SDK's application context rather than the
                                // calling Activity.
                                Toast.makeText(MobiAdSdkInside.aContext, "开始下载APK", Toast.LENGTH_LONG).show();
                            } else {
                                PermissionHelper.gotoPermissionSettings(activity);
                            }
                        }

                        @Override
                        public void onDenied(List<String> denied, boolean never) {
                            // When the user has blocked further asking, only the settings page can
                            // grant it; otherwise a toast is shown and nothing is downloaded.
                            if (never) {
                                PermissionHelper.gotoPermissionSettings(activity);
                            } else {
                                Toast.makeText(MobiAdSdkInside.aContext, "权限拒绝，将无法下载应用。", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        } else if ("2".equals(type) && !TextUtils.isEmpty(ad.getAdreturnUrl())) {
            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra("URL", ad.getAdreturnUrl());
            activity.startActivity(intent);
        }
    }
}
