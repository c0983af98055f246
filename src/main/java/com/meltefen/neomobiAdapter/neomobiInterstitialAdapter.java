/*
 * Connects an AnyThink custom interstitial slot to MobiAdSDK, serving either a plain interstitial
 * or a full-screen video depending on the server's "type" value. loadCustomNetworkAd validates the
 * server parameters and stores them in fields. It then initializes the SDK, and once activation
 * succeeds it moves to the UI thread to start the matching load, whose callbacks report to
 * mLoadListener. isAdReady and show later read the same adType field to pick the SDK's readiness
 * check and show call, and show-time events go to mImpressListener. Until a load has stored a
 * known type, isAdReady returns false and show does nothing.
 */
package com.meltefen.neomobiAdapter;

import app.device.util.Logger;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.anythink.interstitial.unitgroup.api.CustomInterstitialAdapter;
import com.fentalix.mobiadsdk.bean.MobiAdSlot;
import com.fentalix.mobiadsdk.callback.ActivateCallBack;
import com.fentalix.mobiadsdk.config.AdConfig;
import com.fentalix.mobiadsdk.config.Constants;
import com.fentalix.mobiadsdk.listener.MobiLoadFullScreenVideoAdListener;
import com.fentalix.mobiadsdk.listener.MobiLoadInterstitialAdListener;
import com.fentalix.mobiadsdk.listener.MobiShowFullScreenVideoAdListener;
import com.fentalix.mobiadsdk.listener.MobiShowInterstitialAdListener;
import com.fentalix.mobiadsdk.model.MobiAdSDK;

import java.util.Map;

public class neomobiInterstitialAdapter extends CustomInterstitialAdapter {
    /**
     * The Activity captured at load time, used by both SDK load calls. show uses the Activity
     * passed to it instead.
     */
    Activity activity;
    /**
     * Empty defaults let the TextUtils.isEmpty checks reject keys the server left out. Fields are
     * only overwritten when a key is present, so a key missing on a later load keeps the earlier
     * value.
     */
    String unitId = "";
    String appid = "";
    String appkey = "";
    /**
     * Defaults to vertical. Only an "orientation" value of exactly "1" keeps it vertical; any
     * other value under that key switches to landscape.
     */
    int orientation = AdConfig.VERTICAL;
    /**
     * Either "InterstitialAd" or "FullScreenAd" selects the SDK path in the load callback,
     * isAdReady and show.
     */
    String adType = "";

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        // A null or non-Activity context leaves activity null, which the check below reports.
        activity = context instanceof Activity ? (Activity) context : null;

        // The load fails at once here because every later step needs the Activity and the server
        // map.
        if (activity == null || serverExtra == null) {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "neomobi parameter is empty.");
            }
            return;
        }
        if (serverExtra.containsKey("type")) {
            adType = (String) serverExtra.get("type");
        }
        if (serverExtra.containsKey("unitId")) {
            unitId = (String) serverExtra.get("unitId");
        }
        // Both values are required: without a type, neither the load branch nor isAdReady or show
        // can pick an SDK call.
        if (TextUtils.isEmpty(unitId) || TextUtils.isEmpty(adType)) {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "neomobi unitId is empty.");
            }
            return;
        }

        // appid and appkey are checked only after unitId and type, so a request missing all four
        // reports the unitId message.
        if (serverExtra.containsKey("appid")) {
            appid = (String) serverExtra.get("appid");
        }
        if (serverExtra.containsKey("appkey")) {
            appkey = (String) serverExtra.get("appkey");
        }
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(appkey)) {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "neomobi appid or appkey is empty.");
            }
            return;
        }

        if (serverExtra.containsKey("orientation")) {
            String mOrientation = (String) serverExtra.get("orientation");
            // For example, "1" gives AdConfig.VERTICAL, while "0" or a null value gives
            // AdConfig.LANDSCAPE, since "1".equals(null) is false.
            orientation = "1".equals(mOrientation) ? AdConfig.VERTICAL : AdConfig.LANDSCAPE;
        }

        Logger.infoAlways("neomobiAdapterTag", "initSDK");
        // Loading waits for initSDK to activate. Failure ends the load with an error that carries
        // the SDK message, and no load call is made.
        MobiAdSDK.initSDK(activity, appid, appkey, orientation, new ActivateCallBack() {
            @Override
            public void onActivate() {
                if (activity != null) {
                    // The SDK load is started on the Activity's UI thread rather than on the
                    // thread that delivered activation.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Logger.infoAlways("neomobiAdapterTag", "runOnUiThread");
                            // An adType other than the two known strings passes validation and is
                            // reported here as a load error.
                            if ("InterstitialAd".equals(adType)) {
                                loadInterstitialAd();
                            } else if ("FullScreenAd".equals(adType)) {
                                loadVideo();
                            } else if (mLoadListener != null) {
                                mLoadListener.onAdLoadError("", "neomobi type is unknown.");
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                Logger.infoAlways("neomobiAdapterTag", "neomobi初始化失败:" + msg);
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadError("", "neomobi初始化失败：" + msg);
                }
            }
        });
    }

    @Override
    public void destory() {

    }

    @Override
    public String getNetworkName() {
        return "NEOMOBI AD";
    }

    @Override
    public String getNetworkPlacementId() {
        // Returns the unitId from the last load, or an empty string before any load has stored
        // one.
        return unitId;
    }

    @Override
    public String getNetworkSDKVersion() {
        return Constants.SDK_VERSION;
    }

    @Override
    public boolean isAdReady() {
        // Before a load has stored a type, or for an unknown type, the ad is reported as not
        // ready.
        if ("InterstitialAd".equals(adType)) {
            return MobiAdSDK.interstitialAdIsReady();
        } else if ("FullScreenAd".equals(adType)) {
            return MobiAdSDK.isFullScreenVideoAdReady();
        }
        return false;
    }

    @Override
    public void show(Activity activity) {
        // With an empty or unknown adType nothing is shown and no listener event fires.
        if ("InterstitialAd".equals(adType)) {
            showInterstitialAd(activity);
        } else if ("FullScreenAd".equals(adType)) {
           showFullScreenVideoAd(activity);
        }
    }

    private void loadInterstitialAd() {
        // The unitId is passed to the SDK as the slot's sense id.
        MobiAdSlot adSlot = new MobiAdSlot.Builder().setSenseId(unitId).build();
        MobiAdSDK.loadInterstitialAd(activity, adSlot, new MobiLoadInterstitialAdListener() {
            @Override
            public void onInterstitialError(String message) {
                Logger.infoAlways("neomobiAdapterTag", "neomobi 插屏广告加载失败:" + message);
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadError("", message);
                }
            }

            @Override
            public void onInterstitialLoaded() {
                Logger.infoAlways("neomobiAdapterTag", "neomobi 插屏广告加载成功");
                if (mLoadListener != null) {
                    // The SDK reports a single loaded event, so data-loaded and cache-loaded are
                    // both sent from it, in that order.
                    mLoadListener.onAdDataLoaded();
                    mLoadListener.onAdCacheLoaded();
                } else {
                    Logger.infoAlways("neomobiAdapterTag", "Interstitial mLoadListener 为空");
                }
            }
        });
    }

    private void loadVideo() {
        MobiAdSlot adSlot = new MobiAdSlot.Builder().setSenseId(unitId).build();
        MobiAdSDK.loadFullScreenVideoAd(activity, adSlot, new MobiLoadFullScreenVideoAdListener() {
            @Override
            public void onFullScreenVideoError(String message) {
                Logger.infoAlways("neomobiAdapterTag", "neomobi  FullScreenAd 加载失败:" + message);
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadError("", message);
                }
            }

            @Override
            public void onFullScreenVideoLoaded(String path) {
                Logger.infoAlways("neomobiAdapterTag", "neomobi FullScreenAd 加载成功");
                if (mLoadListener != null) {
                    mLoadListener.onAdDataLoaded();
                    mLoadListener.onAdCacheLoaded();
                } else {
                    Logger.infoAlways("neomobiAdapterTag", "FullScreenAd mLoadListener 为空");
                }
            }
        });
    }

    private void showFullScreenVideoAd(Activity activity) {
        MobiAdSDK.showFullScreenVideoAd(activity, new MobiShowFullScreenVideoAdListener() {
            @Override
            public void onFullScreenVideoClick() {
                Logger.infoAlways("neomobiAdapterTag", "neomobi 全屏广告展示点击");
                if (null != mImpressListener) {
                    mImpressListener.onInterstitialAdClicked();
                }
            }

            @Override
            public void onFullScreenVideoClose() {
                Logger.infoAlways("neomobiAdapterTag", "neomobi 全屏广告关闭");
                if (null != mImpressListener) {
                    mImpressListener.onInterstitialAdClose();
                }

            }

            @Override
            public void onFullScreenVideoShow() {
                Logger.infoAlways("neomobiAdapterTag", "neomobi 全屏广告展示");
                if (null != mImpressListener) {
                    // Video start and show are both reported from the single SDK show event, start
                    // first.
                    mImpressListener.onInterstitialAdVideoStart();
                    mImpressListener.onInterstitialAdShow();
                }
            }

            @Override
            public void onSkippedVideo() {
                // Skipping is only logged; mImpressListener gets no event for it.
                Logger.infoAlways("neomobiAdapterTag", "neomobi 跳过视频");
            }

            @Override
            public void onVideoComplete() {
                Logger.infoAlways("neomobiAdapterTag", "neomobi 全屏广告播放完毕");
                if (null != mImpressListener) {
                    // Reaching the end of playback is reported as the interstitial video end.
                    mImpressListener.onInterstitialAdVideoEnd();
                }
            }

            @Override
            public void onVideoError(String errorMsg) {
                Logger.infoAlways("neomobiAdapterTag", "neomobi 全屏广告播放异常：" + errorMsg);
                if (null != mImpressListener) {
                    mImpressListener.onInterstitialAdVideoError("", errorMsg);
                }
            }
        });
    }

    private void showInterstitialAd(Activity activity) {
        MobiAdSDK.showInterstitialAd(activity, new MobiShowInterstitialAdListener() {
            @Override
            public void onAdShowError(String msg) {
                Logger.infoAlways("neomobiAdapterTag", "neomobi 插屏广告显示失败：" + msg);
                if (null != mImpressListener) {
                    // A show failure of a plain interstitial is reported as a video error, the
                    // same event used for full-screen playback errors.
                    mImpressListener.onInterstitialAdVideoError("", msg);
                }
            }

            @Override
            public void onInterstitialClick() {
                Logger.infoAlways("neomobiAdapterTag", "neomobi 插屏广告点击");
                if (null != mImpressListener) {
                    mImpressListener.onInterstitialAdClicked();
                }
            }

            @Override
            public void onInterstitialClose() {
                Logger.infoAlways("neomobiAdapterTag", "neomobi 插屏广告关闭");
                if (null != mImpressListener) {
                    mImpressListener.onInterstitialAdClose();
                }
            }

            @Override
            public void onInterstitialShow() {
                Logger.infoAlways("neomobiAdapterTag", "neomobi 插屏广告显示");
                if (null != mImpressListener) {
                    mImpressListener.onInterstitialAdShow();
                }
            }
        });

    }
}
