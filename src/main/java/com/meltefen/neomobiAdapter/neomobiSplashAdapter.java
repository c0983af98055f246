/*
 * Bridges the Mobi splash SDK into the mediation framework's custom splash adapter contract.
 * loadCustomNetworkAd checks unitId, appid and appkey from the server extras and starts SDK
 * initialisation, and its activation callback runs loadSplashAd on the UI thread. A loaded splash
 * view is kept in splashView, which isAdReady tests, and show moves that view into the host's
 * container. Closing the splash and destory both clear splashView, so readiness stays false until
 * the next load succeeds.
 */
package com.meltefen.neomobiAdapter;

import app.device.util.Logger;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.splashad.unitgroup.api.CustomSplashAdapter;
import com.fentalix.mobiadsdk.bean.MobiAdSlot;
import com.fentalix.mobiadsdk.callback.ActivateCallBack;
import com.fentalix.mobiadsdk.config.AdConfig;
import com.fentalix.mobiadsdk.config.Constants;
import com.fentalix.mobiadsdk.listener.MobiSplashAdListener;
import com.fentalix.mobiadsdk.model.MobiAdSDK;
import com.fentalix.mobiadsdk.model.MobiSplashView;

import java.util.Map;

public class neomobiSplashAdapter extends CustomSplashAdapter {
    Activity activity;
    /**
     * Set only by onSplashLoaded and cleared by onSplashClose and destory; non-null means an ad is
     * ready to show.
     */
    MobiSplashView splashView;
    String appid = "";
    String appkey = "";
    /**
     * The empty default fails the emptiness check when no unitId extra arrives. A later call
     * without that key keeps the previous value.
     */
    String unitId = "";
    int orientation = AdConfig.VERTICAL;

    @Override
    public void loadCustomNetworkAd(Context con, Map<String, Object> serviceExtras, Map<String, Object> localExtras) {
        // A null or non-Activity context leaves activity null and is reported as a load error.
        activity = con instanceof Activity ? (Activity) con : null;
        if (activity == null || serviceExtras == null) {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "neomobi parameter is empty.");
            }
            return;
        }
        if(serviceExtras.containsKey("unitId")){
            unitId=(String) serviceExtras.get("unitId");
        }
        if (TextUtils.isEmpty(unitId)) {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "neomobi unitId is empty.");
            }
            return;
        }
        if(serviceExtras.containsKey("appid")){
            appid = (String) serviceExtras.get("appid");
        }
        if(serviceExtras.containsKey("appkey")){
            appkey = (String) serviceExtras.get("appkey");
        }
        // Checked after unitId, so extras missing both report only the unitId error.
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(appkey)) {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "neomobi appid or appkey is empty.");
            }
            return;
        }
        if(serviceExtras.containsKey("orientation")) {
            // Only the string "1" selects vertical; any other value selects landscape, and a
            // missing key keeps the current value, which starts as vertical.
            if("1".equals((String) serviceExtras.get("orientation")))
                orientation = AdConfig.VERTICAL;
            else
                orientation = AdConfig.LANDSCAPE;
        }
        // Initialisation is asynchronous; no load result reaches the framework until one of these
        // callbacks fires.
        MobiAdSDK.initSDK(activity,appid,appkey,orientation,new ActivateCallBack() {
            @Override
            public void onActivate() {
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadSplashAd();
                        }
                    });
                }
            }
            @Override
            public void onFailure(int code, String msg) {
                Logger.infoAlways("mobisdklog","neomobi初始化失败:" + msg);
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadError("", "neomobi初始化失败：" + msg);
                }
            }
        });
    }

    /**
     * Requests a splash ad for unitId and supplies a fresh FrameLayout built on the stored
     * activity as the slot's view group. One listener carries both load and display events: load
     * outcomes go to mLoadListener, while show, close and click go to mImpressionListener.
     */
    public void loadSplashAd() {
        MobiAdSlot adSlot = new MobiAdSlot.Builder()
                .setSenseId(unitId)
                .setViewGroup(new FrameLayout(activity))
                .build();

        MobiAdSDK.loadSplashAd(activity, adSlot, new MobiSplashAdListener() {
            @Override
            public void onSplashLoaded(MobiSplashView splashView) {
                Logger.infoAlways("neomobiAdapterTag","neomobi 开屏广告加载成功");
                // Storing the view is what flips isAdReady to true and gives show something to
                // attach.
                neomobiSplashAdapter.this.splashView = splashView;
                if (mLoadListener != null) {
                    // Data-loaded and cache-loaded are reported back to back, because a single SDK
                    // callback covers both stages.
                    mLoadListener.onAdDataLoaded();
                    mLoadListener.onAdCacheLoaded();
                }
            }
            @Override
            public void onSplashError(String error) {
                Logger.infoAlways("neomobiAdapterTag","neomobi 开屏广告加载失败:" + error);
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadError("", error);
                }
            }
            @Override
            public void onSplashShow() {
                Logger.infoAlways("neomobiAdapterTag","neomobi 开屏广告显示");
                if (mImpressionListener != null) {
                    mImpressionListener.onSplashAdShow();
                }
            }
            @Override
            public void onSplashClose() {
                Logger.infoAlways("neomobiAdapterTag","neomobi 开屏广告关闭");
                if (mImpressionListener != null) {
                    mImpressionListener.onSplashAdDismiss();
                }
                // This names the adapter's field, not onSplashLoaded's parameter, so after
                // dismissal isAdReady returns false.
                splashView = null;
            }
            @Override
            public void onSplashClick() {
                Logger.infoAlways("neomobiAdapterTag","neomobi 开屏广告点击");
                if (mImpressionListener != null) {
                    mImpressionListener.onSplashAdClicked();
                }
            }
        });
    }

    @Override
    public void show(Activity activity, ViewGroup viewGroup) {
        // A null container is ignored and no impression events follow. The view leaves the holder
        // Mobi put it in at load before it joins the container.
        if (viewGroup != null) {
            ((ViewGroup) splashView.getParent()).removeView(splashView);
            viewGroup.addView(splashView);
        }
    }

    @Override
    public boolean isAdReady() {
        // Readiness is tracked locally: it is true from a successful load until close or destory,
        // whatever the SDK itself holds.
        return splashView != null;
    }

    @Override
    public String getNetworkName() {
        return "NEOMOBI AD";
    }

    @Override
    public String getNetworkPlacementId() {
        return unitId;
    }

    @Override
    public String getNetworkSDKVersion() {
        return Constants.SDK_VERSION;
    }

    @Override
    public void destory() {
        // Dropping the reference makes isAdReady report false; this does not detach the view from
        // any container.
        splashView = null;
    }
}
