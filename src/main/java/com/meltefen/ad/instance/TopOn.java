/*
 * Adapts the com.anythink ad SDK to the MelteFenAdapter interface for splash, interstitial,
 * full-screen video, rewarded video, banner and native express ads. Each load method first checks
 * TopOnSdkHelper.initialized and stores the activity, slot and listeners in inherited fields. When
 * SdkConfig.statusOn is 1 it also sends a request report. It then creates an SDK ad object whose
 * listener turns SDK events into AdReportTask reports and into calls on the stored listeners, and
 * starts an asynchronous load. Show methods store show-time slots and listeners, then show the
 * object kept from the latest load if it is ready, so a load has to come before a show and later
 * calls overwrite earlier state. When a rewarded video starts playing, ecpmReport fires ecpm
 * threshold events and persists a small record in Prefs.
 */
package com.meltefen.ad.instance;

import app.device.util.Logger;
import app.device.util.Prefs;
import app.meltefen.adapter.MelteFenAdapter;
import app.meltefen.adapter.TopOnSdkHelper;
import app.telemetry.task.AdReportTask;
import com.meltefen.core.AdManager;
import com.meltefen.core.SdkConfig;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;
import com.fentalix.neodatarecode.NeoRecode;
import com.meltefen.ad.module.MelteFenInfo;
import com.meltefen.ad.module.MelteFenSlot;
import com.meltefen.ad.module.NeoNativeAd;
import com.meltefen.listener.AdLoadListener;
import com.meltefen.listener.AdShowListener;
import com.meltefen.listener.AdVideoLoadListener;
import com.meltefen.listener.AdVideoShowListener;
import com.meltefen.listener.NeoBannerAdListener;
import com.meltefen.listener.NeoNativeAdListener;
import com.meltefen.listener.NeoNativeExpressAdListener;
import com.meltefen.listener.NeoShowFullScreenVideoAdListener;
import com.meltefen.listener.NeoShowInterstitialAdListener;
import com.meltefen.listener.NeoShowNativeExpressListener;
import com.meltefen.listener.NeoShowRewardVideoAdListener;
import com.meltefen.listener.NeoSplashAdListener;
import com.reyun.tracking.sdk.Tracking;

import java.util.HashMap;
import java.util.Map;

/**
 * A single adapter object holds one set of inherited per-format fields (activity, slot,
 * listeners), and most SDK callbacks read those fields when they fire rather than capturing them.
 * A second load or show of the same format before callbacks arrive therefore redirects the earlier
 * request's callbacks to the newer slot and listeners. All load and show methods are synchronized
 * on this instance; the readiness checks are not.
 */
public class TopOn extends MelteFenAdapter {

    /**
     * Lazily created shared instance; both accessors lock on the class, so concurrent first calls
     * still build only one TopOn object.
     */
    private static TopOn instance;

    /**
     * Builds the instance when absent and otherwise returns the existing one; being static
     * synchronized it takes the same class lock as getInstance, which Java lets the caller
     * re-enter.
     */
    private static synchronized TopOn createInstance() {
        if (instance == null) {
            instance = new TopOn();
        }
        return instance;
    }

    /**
     * Entry point for obtaining the adapter; delegates creation to createInstance and returns the
     * same object on every later call.
     */
    public static synchronized TopOn getInstance() {
        if (instance == null) {
            instance = createInstance();
        }
        return instance;
    }

    /**
     * Splash ad from the latest loadSplashAd; the splash listener reads this field when the ad
     * loads or is dismissed, so it acts on whichever splash object is current at that moment.
     */
    ATSplashAd splashAd;
    /**
     * Interstitial created by the latest loadInterstitialAd and shown by showInterstitialAd; null
     * until the first load.
     */
    ATInterstitial mInterstitialAd;

    /**
     * Full-screen video uses its own ATInterstitial field, so interstitial and full-screen loads
     * do not replace each other; null until loadFullScreenVideoAd runs.
     */
    ATInterstitial fullScreenVideoAd;
    /**
     * Rewarded video from the latest loadRewardVideoAd; isRewardVideoReady and showRewardVideoAd
     * both read it and treat null as not ready.
     */
    ATRewardVideoAd mRewardVideoAd;

    /**
     * 原生Native模版
     */
    ATNative atNatives;
    /**
     * Banner view from the latest loadBannerAd; passed out through onBannerLoaded and detached
     * from its parent when the banner closes.
     */
    ATBannerView mBannerView;

    /**
     * splashViewGroup is the container the splash is drawn into and is cleared on dismiss;
     * nativeView is the container from the latest showNativeExpressAd and is emptied when the user
     * closes the native express ad.
     */
    ViewGroup splashViewGroup, nativeView;

    /**
     * Loads a splash ad and shows it as soon as it arrives, with no separate show step. When the
     * SDK is not initialized the failure goes to adShowListener; when the slot has no container it
     * goes to neoSplashAdListener instead. The request report is sent before the container check,
     * so a missing container yields a request report but no failure report.
     */
    @Override
    public synchronized void loadSplashAd(Activity activity, MelteFenSlot melteFenSlot, NeoSplashAdListener neoSplashAdListener, AdShowListener adShowListener) {
        // When initialized is false nothing is stored and only the caller's adShowListener, if
        // non-null, hears of the failure.
        if (TopOnSdkHelper.initialized) {
            String postId = melteFenSlot.getCoreId();
            Logger.info("ROC_TOPON", "TopOn SDK Splash AD postId:" + postId);
            // The callbacks below read these fields rather than the arguments. neoSplashAdListener
            // is a static field of MelteFenAdapter (the callbacks access it through the class), so
            // it is shared by every adapter instance.
            this.splashActivity = activity;
            this.splashMelteFenSlot = melteFenSlot;
            this.neoSplashAdListener = neoSplashAdListener;
            this.splashAdShowListener = adShowListener;
            //上报SDK 请求广告开始
            if (SdkConfig.statusOn == 1) {
                // The request, load-success, failure and close reports are gated on
                // SdkConfig.statusOn being 1, here and in every format below; the show and click
                // reports in the callbacks are sent regardless of that flag.
                new AdReportTask(splashMelteFenSlot, 0).report();
            }
            // The splash needs a caller-supplied container; without one the method returns before
            // any SDK object is created.
            splashViewGroup = melteFenSlot.getSplashView();
            if (splashViewGroup == null) {
                neoSplashAdListener.onSplashError("开屏容器为空！");
                return;
            }
            // The anonymous listener maps each SDK splash event to a report and to the stored
            // listeners, reading splashMelteFenSlot, splashActivity and the listener fields at the
            // time each callback fires.
            splashAd = new ATSplashAd(activity, postId, new ATSplashAdListener() {
                @Override
                public void onAdLoaded() {
                    //上报 SDK广告加载成功
                    if (SdkConfig.statusOn == 1) {
                        new AdReportTask(splashMelteFenSlot, 1).report();
                    }
                    // Display happens inside the load callback: the ad is shown into
                    // splashViewGroup before onSplashLoaded is called, so the caller learns of the
                    // load after show has already been requested.
                    splashAd.show(splashActivity, splashViewGroup);
                    Logger.info("ROC_TOPON", "TopOn Splash AD loaded succeed");
                    MelteFenAdapter.neoSplashAdListener.onSplashLoaded();//广告加载成功
                }

                @Override
                public void onNoAdError(AdError adError) {
                    // On failure adShowListener hears first with the raw SDK description, then
                    // neoSplashAdListener receives the same description with a prefix; both are
                    // null-checked here.
                    Logger.error("ROC_TOPON", "TopOn Splash AD loaded fail:" + adError.getDesc());
                    //上报请求失败
                    if (SdkConfig.statusOn == 1) {
                        new AdReportTask(splashMelteFenSlot, 2).report();
                    }
                    if (splashAdShowListener != null) {
                        splashAdShowListener.onFailure(adError.getDesc());
                    }
                    if (MelteFenAdapter.neoSplashAdListener != null) {
                        MelteFenAdapter.neoSplashAdListener.onSplashError("Splash广告 加载失败:" + adError.getDesc());
                    }
                }

                @Override
                public void onAdShow(ATAdInfo atAdInfo) {
                    Logger.info("ROC_TOPON", "TopOn Splash AD showing");
                    // melteFenInfo stays null when the slot or atAdInfo is missing, and
                    // onSplashShow then receives null; otherwise the slot's ecpm is set from
                    // atAdInfo first, so slot and info carry the same value.
                    MelteFenInfo melteFenInfo = null;
                    if (splashMelteFenSlot != null && atAdInfo != null) {
                        splashMelteFenSlot.setEcpm(atAdInfo.getEcpm());
                        melteFenInfo = new MelteFenInfo(splashMelteFenSlot.getSenseId(), atAdInfo.getEcpm());
                    }
                    //上报广告显示
                    new AdReportTask(splashMelteFenSlot, 3).report();
                    if (splashAdShowListener != null) {
                        splashAdShowListener.onAdShowSuccess();
                    }
                    if (MelteFenAdapter.neoSplashAdListener != null) {
                        MelteFenAdapter.neoSplashAdListener.onSplashShow(melteFenInfo);
                    }

                }

                @Override
                public void onAdClick(ATAdInfo atAdInfo) {
                    Logger.info("ROC_TOPON", "TopOn Splash AD onAdClick");
                    // Click is reported and forwarded only to neoSplashAdListener; adShowListener
                    // gets no click event.
                    new AdReportTask(splashMelteFenSlot, 4).report();
                    if (MelteFenAdapter.neoSplashAdListener != null) {
                        MelteFenAdapter.neoSplashAdListener.onSplashClick();
                    }

                }

                @Override
                public void onAdDismiss(ATAdInfo atAdInfo) {
                    Logger.info("ROC_TOPON", "TopOn Splash AD onAdDismiss");
                    //上报广告关闭
                    if (SdkConfig.statusOn == 1) {
                        new AdReportTask(splashMelteFenSlot, 6).report();
                    }
                    // Dismiss runs in this order: close report, SDK object destroyed, both
                    // listeners told, container reference dropped, and finally destory called on
                    // the slot.
                    if (splashAd != null) {
                        splashAd.onDestory();
                    }
                    if (splashAdShowListener != null) {
                        splashAdShowListener.onClose();
                    }
                    if (MelteFenAdapter.neoSplashAdListener != null) {
                        MelteFenAdapter.neoSplashAdListener.onSplashClose();
                    }
                    splashViewGroup = null;
                    if (splashMelteFenSlot != null) {
                        splashMelteFenSlot.destory();
                    }
                }
            });
            // The SDK gets the screen size in pixels as local extras under key_width and
            // key_height, read from the activity's display metrics; for example a 1080 by 2340
            // screen passes 1080 and 2340.
            Map<String, Object> localMap = new HashMap<>();
            localMap.put("key_width", activity.getResources().getDisplayMetrics().widthPixels);
            localMap.put("key_height", activity.getResources().getDisplayMetrics().heightPixels);
            splashAd.setLocalExtra(localMap);
            // Starts the asynchronous load; every outcome arrives through the listener built
            // above.
            splashAd.loadAd();
        } else {
            // On the not-initialized path neoSplashAdListener is not told; only adShowListener is,
            // and only when it is non-null.
            Logger.error("ROC_TOPON", "TopOn SDK 未初始化！");
            if (adShowListener != null) {
                adShowListener.onFailure("TopOn SDK 未初始化！");
            }
        }

    }


    /**
     * Loads, but does not show, a full-screen video through an interstitial ad object. Load
     * outcomes go to adFullScreenVideoLoadListener. Show-time events go to the listeners stored by
     * showFullScreenVideoAd, which may not be set yet, so every show callback null-checks them.
     */
    @Override
    public synchronized void loadFullScreenVideoAd(Activity activity, MelteFenSlot melteFenSlot, AdVideoLoadListener adVideoLoadListener) {
        if (TopOnSdkHelper.initialized) {
            String postId = melteFenSlot.getCoreId();
            Logger.info("ROC_TOPON", "topon FullScreenVideo AD postId:" + postId);
            // fullScreenMelteFenSlot is the slot every report in this listener uses, including the
            // show, click and close reports, even when showFullScreenVideoAd received a different
            // slot.
            this.fullScreenVideoActivity = activity;
            fullScreenMelteFenSlot = melteFenSlot;
            adFullScreenVideoLoadListener = adVideoLoadListener;
            //上报SDK 请求广告开始
            if (SdkConfig.statusOn == 1) {
                new AdReportTask(fullScreenMelteFenSlot, 0).report();
            }
            // Each call replaces fullScreenVideoAd with a new object, and isFullScreenVideoReady
            // and showFullScreenVideoAd only ever look at the newest one.
            fullScreenVideoAd = new ATInterstitial(activity, postId);
            fullScreenVideoAd.setAdListener(new ATInterstitialListener() {
                //广告加载成功回调
                @Override
                public void onInterstitialAdLoaded() {
                    Logger.info("ROC_TOPON", "topon FullScreenVideo AD loaded succeed");
                    //上报 SDK广告加载成功
                    if (SdkConfig.statusOn == 1) {
                        new AdReportTask(fullScreenMelteFenSlot, 1).report();
                    }
                    if (adFullScreenVideoLoadListener != null) {
                        adFullScreenVideoLoadListener.onAdLoadSuccess();
                    }

                }

                //插屏广告请求失败回调
                @Override
                public void onInterstitialAdLoadFail(AdError adError) {
                    Logger.error("ROC_TOPON", "topon FullScreenVideo Ad loaded fail：" + adError.getDesc());
                    //上报请求失败
                    if (SdkConfig.statusOn == 1) {
                        new AdReportTask(fullScreenMelteFenSlot, 2).report();
                    }
                    if (adFullScreenVideoLoadListener != null) {
                        adFullScreenVideoLoadListener.onFailure(adError.getDesc());
                    }
                }

                //插屏广告点击回调
                @Override
                public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
                    Logger.info("ROC_TOPON", "topon FullScreenVideo AD onInterstitialAdClicked");
                    new AdReportTask(fullScreenMelteFenSlot, 4).report();
                    // Click is forwarded to the neo listener that showFullScreenVideoAd stored;
                    // the AdVideoShowListener gets no click event.
                    if (neoShowFullScreenVideoAdListener != null) {
                        neoShowFullScreenVideoAdListener.onFullScreenVideoClick();
                    }
                }

                //插屏广告展示回调
                @Override
                public void onInterstitialAdShow(ATAdInfo atAdInfo) {
                    Logger.info("ROC_TOPON", "topon FullScreenVideo AD onInterstitialAdShow");
                    MelteFenInfo melteFenInfo = null;
                    // The ecpm from atAdInfo is written onto the load-time slot before the info
                    // object is built; with a null slot or null atAdInfo the show listener
                    // receives null.
                    if (fullScreenMelteFenSlot != null && atAdInfo != null) {
                        fullScreenMelteFenSlot.setEcpm(atAdInfo.getEcpm());
                        melteFenInfo = new MelteFenInfo(fullScreenMelteFenSlot.getSenseId(), atAdInfo.getEcpm());
                    }
                    //上报广告显示
                    new AdReportTask(fullScreenMelteFenSlot, 3).report();
                    if (adFullScreenVideoShowListener != null) {
                        adFullScreenVideoShowListener.onAdShowSuccess();
                    }
                    if (neoShowFullScreenVideoAdListener != null) {
                        neoShowFullScreenVideoAdListener.onFullScreenVideoShow(melteFenInfo);
                    }

                }

                //插屏视频开始播放回调
                @Override
                public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {
                    Logger.info("ROC_TOPON", "topon FullScreenVideo AD onInterstitialAdVideoStart");
                    if (neoShowFullScreenVideoAdListener != null) {
                        neoShowFullScreenVideoAdListener.onFullScreenVideoVideoStart();
                    }

                }

                //插屏视频播放结束回调
                @Override
                public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {
                    Logger.info("ROC_TOPON", "topon FullScreenVideo AD onInterstitialAdVideoEnd");

                    if (neoShowFullScreenVideoAdListener != null) {
                        neoShowFullScreenVideoAdListener.onFullScreenVideoVideoComplete();
                    }

                }

                //插屏广告视频播放失败回调
                @Override
                public void onInterstitialAdVideoError(AdError adError) {
                    // A playback error is a show failure for adFullScreenVideoShowListener and a
                    // video error for the neo listener; unlike the other events it sends no
                    // report.
                    Logger.error("ROC_TOPON", "topon FullScreenVideo AD onInterstitialAdVideoError");
                    if (adFullScreenVideoShowListener != null) {
                        adFullScreenVideoShowListener.onAdShowFailure(adError.getDesc());
                    }
                    if (neoShowFullScreenVideoAdListener != null) {
                        neoShowFullScreenVideoAdListener.onFullScreenVideoVideoError(adError.getDesc());
                    }
                }

                //插屏广告关闭回调
                @Override
                public void onInterstitialAdClose(ATAdInfo atAdInfo) {
                    // Close is reported and forwarded only to neoShowFullScreenVideoAdListener;
                    // adFullScreenVideoShowListener gets no close event.
                    Logger.info("ROC_TOPON", "topon FullScreenVideo AD onInterstitialAdClose");
                    //上报广告关闭
                    if (SdkConfig.statusOn == 1) {
                        new AdReportTask(fullScreenMelteFenSlot, 6).report();
                    }
                    if (neoShowFullScreenVideoAdListener != null) {
                        neoShowFullScreenVideoAdListener.onFullScreenVideoClose();
                    }
                }

            });

            // Asynchronous load; callers learn the result through the listener above or by polling
            // isFullScreenVideoReady.
            fullScreenVideoAd.load();
        } else {
            Logger.error("ROC_TOPON", "topon SDK 未初始化！");
            if (adVideoLoadListener != null) {
                adVideoLoadListener.onFailure("topon SDK 未初始化！");
            }
        }
    }


    /**
     * Loads an interstitial for a later showInterstitialAd. Load callbacks report against
     * interstitialMelteFenSlot, the slot passed here. Click, show and close callbacks report
     * against showInterstitialMelteFenSlot from the show call.
     */
    @Override
    public synchronized void loadInterstitialAd(Activity activity, MelteFenSlot melteFenSlot, AdLoadListener adLoadListener) {
        if (TopOnSdkHelper.initialized) {
            String postId = melteFenSlot.getCoreId();
            Logger.info("ROC_TOPON", "topon Interstitial AD postId:" + postId);
            this.interstitialActivity = activity;
            this.interstitialMelteFenSlot = melteFenSlot;
            this.interstitialAdLoadListener = adLoadListener;
            //上报SDK 请求广告开始
            if (SdkConfig.statusOn == 1) {
                new AdReportTask(interstitialMelteFenSlot, 0).report();
            }
            mInterstitialAd = new ATInterstitial(activity, postId);
            mInterstitialAd.setAdListener(new ATInterstitialListener() {
                //广告加载成功回调
                @Override
                public void onInterstitialAdLoaded() {
                    Logger.info("ROC_TOPON", "topon Interstitial AD loaded succeed");
                    //上报 SDK广告加载成功
                    if (SdkConfig.statusOn == 1) {
                        new AdReportTask(interstitialMelteFenSlot, 1).report();
                    }
                    // Success is forwarded only when interstitialActivity is non-null, which this
                    // method always sets before loading.
                    if (interstitialActivity != null) {
                        interstitialAdLoadListener.onAdLoadSuccess();
                    }
                }

                //插屏广告请求失败回调
                @Override
                public void onInterstitialAdLoadFail(AdError adError) {
                    Logger.error("ROC_TOPON", "topon Interstitial AD loaded fail：" + adError.getDesc());
                    //上报请求失败
                    if (SdkConfig.statusOn == 1) {
                        new AdReportTask(interstitialMelteFenSlot, 2).report();
                    }
                    if (interstitialAdLoadListener != null) {
                        interstitialAdLoadListener.onFailure(adError.getDesc());
                    }
                }

                //插屏广告点击回调
                @Override
                public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
                    Logger.info("ROC_TOPON", "topon Interstitial AD onClicked");
                    // Click report and ecpm use the show-time slot; the neo show listener is told
                    // of the click, the AdShowListener is not.
                    new AdReportTask(showInterstitialMelteFenSlot, 4).report();
                    if (neoShowInterstitialAdListener != null) {
                        neoShowInterstitialAdListener.onInterstitialClick();
                    }
                }

                //插屏广告展示回调
                @Override
                public void onInterstitialAdShow(ATAdInfo atAdInfo) {
                    Logger.info("ROC_TOPON", "topon Interstitial AD onShow");
                    MelteFenInfo melteFenInfo = null;
                    if (showInterstitialMelteFenSlot != null && atAdInfo != null) {
                        showInterstitialMelteFenSlot.setEcpm(atAdInfo.getEcpm());
                        melteFenInfo = new MelteFenInfo(showInterstitialMelteFenSlot.getSenseId(), atAdInfo.getEcpm());
                    }
                    //上报广告显示
                    new AdReportTask(showInterstitialMelteFenSlot, 3).report();
                    if (interstitialAdShowListener != null) {
                        interstitialAdShowListener.onAdShowSuccess();
                    }
                    if (neoShowInterstitialAdListener != null) {
                        neoShowInterstitialAdListener.onInterstitialShow(melteFenInfo);
                    }

                }

                //插屏视频开始播放回调
                @Override
                public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {
                    // Video start and end of an interstitial are only logged; no listener or
                    // report is involved.
                    Logger.info("ROC_TOPON", "topon Interstitial AD onInterstitialAdVideoStart");

                }

                //插屏视频播放结束回调
                @Override
                public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {
                    Logger.info("ROC_TOPON", "topon Interstitial AD onInterstitialAdVideoEnd");
                }

                //插屏广告视频播放失败回调
                @Override
                public void onInterstitialAdVideoError(AdError adError) {
                    // A playback error goes to interstitialAdShowListener.onFailure and to
                    // neoShowInterstitialAdListener.onAdShowError; nothing is reported.
                    Logger.error("ROC_TOPON", "topon Interstitial AD onInterstitialAdVideoError");
                    if (interstitialAdShowListener != null) {
                        interstitialAdShowListener.onFailure(adError.getDesc());
                    }
                    if (neoShowInterstitialAdListener != null) {
                        neoShowInterstitialAdListener.onAdShowError(adError.getDesc());
                    }
                }

                //插屏广告关闭回调
                @Override
                public void onInterstitialAdClose(ATAdInfo atAdInfo) {
                    // Close reports against the show-time slot and tells both show listeners,
                    // unlike the full-screen close, which tells only one.
                    Logger.info("ROC_TOPON", "topon Interstitial AD onClose");
                    //上报广告关闭
                    if (SdkConfig.statusOn == 1) {
                        new AdReportTask(showInterstitialMelteFenSlot, 6).report();
                    }
                    if (interstitialAdShowListener != null) {
                        interstitialAdShowListener.onClose();
                    }
                    if (neoShowInterstitialAdListener != null) {
                        neoShowInterstitialAdListener.onInterstitialClose();
                    }
                }

            });
            // 异步加载，结果在onInterstitialAdLoaded()回调
            mInterstitialAd.load();
        } else {
            // Not initialized: nothing is stored, and only a non-null adLoadListener is told.
            Logger.error("ROC_TOPON", "topon SDK 未初始化！");
            if (adLoadListener != null) {
                adLoadListener.onFailure("topon SDK 未初始化！");
            }
        }
    }


    /**
     * Loads a rewarded video; success reaches the load listener as onAdLoadCached rather than
     * onAdLoadSuccess. Show-time callbacks report against showRewardVideoMelteFenSlot, and play
     * start also drives ecpmReport.
     */
    @Override
    public synchronized void loadRewardVideoAd(Activity activity, MelteFenSlot melteFenSlot, AdVideoLoadListener adVideoLoadListener) {
        if (TopOnSdkHelper.initialized) {
            String postId = melteFenSlot.getCoreId();
            Logger.info("ROC_TOPON", "TopOn RewardVideo AD SourceId:" + postId);
            this.rewardVideoActivity = activity;
            rewardVideoMelteFenSlot = melteFenSlot;
            adRewardVideoLoadListener = adVideoLoadListener;
            //上报SDK 请求广告开始
            if (SdkConfig.statusOn == 1) {
                new AdReportTask(rewardVideoMelteFenSlot, 0).report();
            }
            // The previous rewarded video object is replaced, so readiness and show always refer
            // to the latest load.
            mRewardVideoAd = new ATRewardVideoAd(activity, postId);
            mRewardVideoAd.setAdListener(new ATRewardVideoListener() {
                @Override
                public void onRewardedVideoAdLoaded() {
                    Logger.info("ROC_TOPON", "topon RewardVideo AD loaded succeed");
                    //上报 SDK广告加载成功
                    if (SdkConfig.statusOn == 1) {
                        new AdReportTask(rewardVideoMelteFenSlot, 1).report();
                    }
                    if (adRewardVideoLoadListener != null) {
                        adRewardVideoLoadListener.onAdLoadCached();
                    }
                }

                @Override
                public void onRewardedVideoAdFailed(AdError adError) {
                    Logger.error("ROC_TOPON", "topon RewardVideo AD loaded fail:" + adError.getDesc());
                    //上报 SDK广告加载失败
                    if (SdkConfig.statusOn == 1) {
                        new AdReportTask(rewardVideoMelteFenSlot, 2).report();
                    }
                    // Load failure reaches the load listener and also neoShowRewardVideoAdListener
                    // as a video error, if an earlier showRewardVideoAd left one stored.
                    if (adRewardVideoLoadListener != null) {
                        adRewardVideoLoadListener.onFailure("广告加载失败：errorCode" + adError.getDesc());
                    }
                    if (neoShowRewardVideoAdListener != null) {
                        neoShowRewardVideoAdListener.onVideoError("视频播放异常:" + adError.getDesc());
                    }
                }

                @Override
                public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
                    Logger.info("ROC_TOPON", "topon RewardVideo AD show");
                    MelteFenInfo melteFenInfo = null;
                    // Show-time callbacks use showRewardVideoMelteFenSlot, the slot passed to
                    // showRewardVideoAd. Load callbacks use the slot passed to loadRewardVideoAd,
                    // so the two can differ.
                    if (showRewardVideoMelteFenSlot != null && atAdInfo != null) {
                        showRewardVideoMelteFenSlot.setEcpm(atAdInfo.getEcpm());
                        melteFenInfo = new MelteFenInfo(showRewardVideoMelteFenSlot.getSenseId(), atAdInfo.getEcpm());
                    }
                    //上报广告显示
                    new AdReportTask(showRewardVideoMelteFenSlot, 3).report();
                    // Both show listeners are called only when showRewardVideoActivity is set,
                    // which showRewardVideoAd does before it calls show.
                    if (showRewardVideoActivity != null) {
                        adRewardVideoShowListener.onAdShowSuccess();
                        neoShowRewardVideoAdListener.onRewardVideoShow(melteFenInfo);
                    }
                    // ecpmReport runs after the listeners are notified and inside a catch-all, so
                    // an exception there, such as a null atAdInfo or a stored record that cannot
                    // be parsed, is only logged and the show callback still completes.
                    try {
                        ecpmReport(atAdInfo.getEcpm());//上报代码
                    } catch (Exception e) {
                        Logger.warn("ROC_TOPON", "ecpm 触发埋点上报失败：" + e.getMessage());
                    }

                }

                @Override
                public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
                    Logger.info("ROC_TOPON", "topon RewardVideo AD onRewardedVideoAdPlayEnd");
                    //上报视频播放完成
                    if (SdkConfig.statusOn == 1) {
                        // Play end is reported and forwarded as onVideoComplete; the reward grant
                        // is a separate callback, onReward.
                        new AdReportTask(showRewardVideoMelteFenSlot, 8).report();
                    }
                    if (neoShowRewardVideoAdListener != null) {
                        neoShowRewardVideoAdListener.onVideoComplete();
                    }
                }

                @Override
                public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
                    // The log carries the SDK code and description; adRewardVideoShowListener gets
                    // a fixed message while the neo listener gets the SDK description.
                    Logger.error("ROC_TOPON", "topon RewardVideo AD onRewardedVideoAdPlayFailed:" + "errorCode:" + adError.getCode() + "desc:" + adError.getDesc());
                    if (SdkConfig.statusOn == 1) {
                        new AdReportTask(showRewardVideoMelteFenSlot, 9).report();
                    }
                    if (adRewardVideoShowListener != null) {
                        adRewardVideoShowListener.onAdShowFailure("播放异常");
                    }
                    if (neoShowRewardVideoAdListener != null) {
                        neoShowRewardVideoAdListener.onVideoError("视频播放异常:" + adError.getDesc());
                    }
                }

                @Override
                public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
                    // Close reaches only neoShowRewardVideoAdListener; adRewardVideoShowListener
                    // gets no close event.
                    Logger.info("ROC_TOPON", "topon RewardVideo AD onRewardedVideoAdClosed");
                    if (SdkConfig.statusOn == 1) {
                        new AdReportTask(showRewardVideoMelteFenSlot, 6).report();
                    }
                    if (neoShowRewardVideoAdListener != null) {
                        neoShowRewardVideoAdListener.onRewardVideoClose();
                    }

                }

                @Override
                public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
                    Logger.info("ROC_TOPON", "topon RewardVideo AD onRewardedVideoAdPlayClicked");

                    new AdReportTask(showRewardVideoMelteFenSlot, 4).report();
                    if (neoShowRewardVideoAdListener != null) {
                        neoShowRewardVideoAdListener.onRewardVideoClick();
                    }
                }

                @Override
                public void onReward(ATAdInfo atAdInfo) {
                    // The reward grant is reported on its own and forwarded as onReward, apart
                    // from play end and close.
                    Logger.info("ROC_TOPON", "topon RewardVideo AD onReward");
                    if (SdkConfig.statusOn == 1) {
                        new AdReportTask(showRewardVideoMelteFenSlot, 12).report();
                    }
                    if (neoShowRewardVideoAdListener != null) {
                        neoShowRewardVideoAdListener.onReward();
                    }

                }
            });

            mRewardVideoAd.load();
        } else {
            Logger.error("ROC_TOPON", "TopOn SDK 未初始化！");
            if (adVideoLoadListener != null) {
                adVideoLoadListener.onFailure("TopOn SDK 未初始化！");
            }
        }
    }

    /**
     * Requests a native express ad sized from the slot and reports success or failure without
     * rendering anything. Rendering happens in showNativeExpressAd, which takes the ad from
     * atNatives. Both listeners hear load results, but only neoNativeExpressAdListener hears when
     * the SDK is not initialized.
     */
    @Override
    public synchronized void loadNativeExpressAd(Activity activity, MelteFenSlot melteFenSlot, NeoNativeExpressAdListener
            neoNativeExpressAdListener, AdLoadListener adLoadListener) {
        if (TopOnSdkHelper.initialized) {
            String postId = melteFenSlot.getCoreId();
            Logger.info("ROC_TOPON", "topon SDK NativeExpressAd postId:" + postId);
            this.nativeExpressActivity = activity;
            this.nativeExpressMelteFenSlot = melteFenSlot;
            this.neoNativeExpressAdListener = neoNativeExpressAdListener;
            this.nativeExpressAdLoadListener = adLoadListener;
            //上报SDK 请求广告开始
            if (SdkConfig.statusOn == 1) {
                new AdReportTask(nativeExpressMelteFenSlot, 0).report();
            }
            // Only one ATNative is kept. A new native express load replaces the previous request,
            // and showNativeExpressAd draws from whichever was created last.
            atNatives = new ATNative(activity, postId, new ATNativeNetworkListener() {
                @Override
                public void onNativeAdLoaded() {
                    //上报 SDK广告加载成功
                    if (SdkConfig.statusOn == 1) {
                        new AdReportTask(nativeExpressMelteFenSlot, 1).report();
                    }
                    Logger.info("ROC_TOPON", "topon NativeExpress AD loaded succeed");
                    if (nativeExpressAdLoadListener != null) {//广告加载成功
                        nativeExpressAdLoadListener.onAdLoadSuccess();
                    }
                    // TopOn.this is needed here because the bare name would resolve to the method
                    // parameter. Through the field the callback reaches whichever listener the
                    // latest load stored.
                    if (TopOn.this.neoNativeExpressAdListener != null) {//广告加载成功
                        TopOn.this.neoNativeExpressAdListener.onNativeExpressLoaded("加载成功");
                    }
                }

                @Override
                public void onNativeAdLoadFail(AdError adError) {
                    //上报 SDK广告加载失败
                    if (SdkConfig.statusOn == 1) {
                        new AdReportTask(nativeExpressMelteFenSlot, 2).report();
                    }
                    Logger.error("ROC_TOPON", "topon NativeExpress AD loaded fail:" + adError.getDesc() + "  code:" + adError.getCode());
                    if (nativeExpressAdLoadListener != null) {
                        nativeExpressAdLoadListener.onFailure(adError.getDesc());
                    }
                    if (TopOn.this.neoNativeExpressAdListener != null) {
                        TopOn.this.neoNativeExpressAdListener.onLoadError("模块渲染广告加载失败 adError:" + adError.getDesc());
                    }
                }
            });
            // getExpressViewWidth returns the int width as a float; the cast only converts it back.
            int expressViewWidth =
                    (int) melteFenSlot.getExpressViewWidth();// 模版广告宽度
            // Width comes back as a float and is cast to int, while height is already an int; both
            // are logged and passed to the SDK as they are.
            int expressViewHeight =
                    melteFenSlot.getExpressViewHeight();// 模版广告高度
            Logger.info("ROC_TOPON", "信息流 宽：" + expressViewWidth + " 高：" + expressViewHeight);

            // Express size goes to the SDK as local extras under key_width and key_height; a slot
            // of 360 by 200 passes 360 and 200.
            Map<String, Object> localParams = new HashMap<>();
            localParams.put("key_width", expressViewWidth);
            localParams.put("key_height", expressViewHeight);

            atNatives.setLocalExtra(localParams);
            // The request is made only after the local extras are set, so the SDK sees the size on
            // this request.
            atNatives.makeAdRequest();
        } else {
            Logger.error("ROC_TOPON", "TopOn SDK 未初始化！");
            if (neoNativeExpressAdListener != null) {
                neoNativeExpressAdListener.onLoadError("TopOn SDK 未初始化！");
            }
        }
    }

    /**
     * Loads a banner view and passes it out through neoBannerAdListener.onBannerLoaded. This
     * method never adds the view to a container itself. Show success reaches bannerAdShowListener
     * only later, from onBannerShow.
     */
    @Override
    public synchronized void loadBannerAd(Activity activity, MelteFenSlot melteFenSlot, NeoBannerAdListener
            neoBannerAdListener, AdShowListener adShowListener) {
        if (TopOnSdkHelper.initialized) {
            this.bannerActivity = activity;
            this.bannerMelteFenSlot = melteFenSlot;
            this.neoBannerAdListener = neoBannerAdListener;
            this.bannerAdShowListener = adShowListener;
            String postId = melteFenSlot.getCoreId();
            //上报SDK 请求广告开始
            if (SdkConfig.statusOn == 1) {
                new AdReportTask(bannerMelteFenSlot, 0).report();
            }
            Logger.info("ROC_TOPON", "topon Banner AD postId:" + postId);
            mBannerView = new ATBannerView(activity);

            // Layout params are set only when both dimensions are positive, centering the banner
            // in a FrameLayout parent. With a zero or negative value the view keeps its default
            // params, but the raw values are still sent to the SDK below.
            int width = melteFenSlot.getBannerViewWidth();
            int height = melteFenSlot.getBannerViewHeight();
            if (width > 0 && height > 0) {
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
                lp.gravity = Gravity.CENTER;
                mBannerView.setLayoutParams(lp);
            }

            // The placement id and listener are set before loadAd, so the listener is in place for
            // the first result.
            mBannerView.setPlacementId(postId);
            mBannerView.setBannerAdListener(new ATBannerListener() {
                /**
                 * at api 加载成功后，进行广告内容的展示
                 */
                @Override
                public void onBannerLoaded() {
                    //上报 SDK广告加载成功
                    if (SdkConfig.statusOn == 1) {
                        new AdReportTask(bannerMelteFenSlot, 1).report();
                    }
                    Logger.info("ROC_TOPON", "topon Banner AD loaded succeed");
                    // bannerAdShowListener hears of the show in onBannerShow, not here.
                    if (bannerActivity != null && TopOn.this.neoBannerAdListener != null) {
                        TopOn.this.neoBannerAdListener.onBannerLoaded(mBannerView);

                    }
                }

                @Override
                public void onBannerFailed(AdError adError) {
                    //上报请求失败
                    if (SdkConfig.statusOn == 1) {
                        new AdReportTask(bannerMelteFenSlot, 2).report();
                    }
                    // Load failure logs code and description, then tells bannerAdShowListener and
                    // the banner listener.
                    Logger.error("ROC_TOPON", "topon Banner AD loaded fail:" + adError.getDesc() + " code:" + adError.getCode());
                    if (bannerAdShowListener != null) {
                        bannerAdShowListener.onFailure(adError.getDesc());
                    }

                    if (TopOn.this.neoBannerAdListener != null) {
                        TopOn.this.neoBannerAdListener.onBannerError("topon Banner广告加载失败" + adError.getDesc());
                    }
                }

                @Override
                public void onBannerClicked(ATAdInfo atAdInfo) {
                    Logger.info("ROC_TOPON", "topon Banner AD onBannerClicked");
                    new AdReportTask(bannerMelteFenSlot, 4).report();
                    if (TopOn.this.neoBannerAdListener != null) {
                        TopOn.this.neoBannerAdListener.onBannerClick();
                    }
                }

                @Override
                public void onBannerShow(ATAdInfo atAdInfo) {
                    Logger.info("ROC_TOPON", "topon Banner AD onBannerShow");
                    //广告位更新ecpm
                    MelteFenInfo melteFenInfo = null;
                    // Ecpm goes onto the load-time slot before the info is built; with a null
                    // atAdInfo the listener receives null.
                    if (bannerMelteFenSlot != null && atAdInfo != null) {
                        bannerMelteFenSlot.setEcpm(atAdInfo.getEcpm());
                        melteFenInfo = new MelteFenInfo(bannerMelteFenSlot.getSenseId(), atAdInfo.getEcpm());
                    }
                    //上报广告显示
                    new AdReportTask(bannerMelteFenSlot, 3).report();
                    // Show notifications require bannerActivity, while the show report above is
                    // sent whether or not it is set.
                    if (bannerActivity != null) {
                        if (TopOn.this.neoBannerAdListener != null) {
                            TopOn.this.neoBannerAdListener.onBannerShow(melteFenInfo);
                        }
                        if (bannerAdShowListener != null) {
                            bannerAdShowListener.onAdShowSuccess();
                        }
                    }
                }

                @Override
                public void onBannerClose(ATAdInfo atAdInfo) {
                    Logger.info("ROC_TOPON", "topon Banner AD onBannerClose");
                    // On close the banner removes itself from whatever parent the caller attached
                    // it to, then reports and notifies.
                    if (mBannerView != null) {
                        if (mBannerView.getParent() != null) {
                            ((ViewGroup) mBannerView.getParent()).removeView(mBannerView);
                        }
                    }
                    //上报广告关闭
                    if (SdkConfig.statusOn == 1) {
                        new AdReportTask(bannerMelteFenSlot, 6).report();
                    }
                    if (TopOn.this.neoBannerAdListener != null) {
                        TopOn.this.neoBannerAdListener.onBannerClose("用户关闭");
                    }
                }

                // A successful auto-refresh is only logged. A failed refresh is forwarded to both
                // listeners like a load failure, but sends no report.
                @Override
                public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {
                    Logger.info("ROC_TOPON", "topon Banner AD onBannerAutoRefreshed");
                }

                @Override
                public void onBannerAutoRefreshFail(AdError adError) {
                    Logger.error("ROC_TOPON", "topon Banner AD onBannerAutoRefreshFail");
                    if (bannerAdShowListener != null) {
                        bannerAdShowListener.onFailure(adError.getDesc());
                    }
                    if (TopOn.this.neoBannerAdListener != null) {
                        TopOn.this.neoBannerAdListener.onBannerError("topon Banner刷新失败：" + adError.getDesc());
                    }
                }
            });

            // The slot's banner size is sent to the SDK as local extras even when it is zero,
            // because the positivity check above only governs layout params.
            Map<String, Object> localParams = new HashMap<>();
            localParams.put("key_width", width);
            localParams.put("key_height", height);

            mBannerView.setLocalExtra(localParams);
            mBannerView.loadAd();
        } else {
            Logger.error("ROC_TOPON", "topon SDK 未初始化！");
            if (adShowListener != null) {
                adShowListener.onFailure("topon SDK 未初始化！");
            }
        }
    }

    /**
     * Native self-render ads are not offered through this adapter: the call logs and fails at once
     * through adShowListener, without contacting the SDK or using neoNativeAdListener.
     */
    @Override
    public synchronized void loadNativeAd(Activity activity, MelteFenSlot melteFenSlot, NeoNativeAdListener
            neoNativeAdListener, AdShowListener adShowListener) {
        Logger.error("ROC_TOPON", "topon SDK 无Native广告！");
        adShowListener.onFailure("无广告源可加载！");
    }

    /**
     * True only when a rewarded video object exists and the SDK reports it ready; false before the
     * first load.
     */
    @Override
    public boolean isRewardVideoReady() {
        if (mRewardVideoAd != null) {
            return mRewardVideoAd.isAdReady();
        }
        return false;
    }

    /**
     * True only when a full-screen video object exists and the SDK reports it ready; false before
     * the first load.
     */
    @Override
    public boolean isFullScreenVideoReady() {
        if (fullScreenVideoAd != null) {
            return fullScreenVideoAd.isAdReady();
        }
        return false;
    }

    /**
     * Always answers false, whatever the state of mInterstitialAd; showInterstitialAd does its own
     * isAdReady check.
     */
    @Override
    public boolean isInterstitialReady() {
        return false;
    }

    /**
     * Stores the show-time activity, slot and listeners, then shows the full-screen ad from the
     * last load if it is ready. Otherwise it fails through adFullScreenVideoShowListener. Because
     * the listeners are stored before the readiness check, a failed show still replaces the
     * listeners that the load's callbacks use.
     */
    @Override
    public synchronized void showFullScreenVideoAd(Activity activity, MelteFenSlot melteFenSlot, NeoShowFullScreenVideoAdListener neoShowFullScreenVideoAdListener, AdVideoShowListener adVideoShowListener) {
        if (TopOnSdkHelper.initialized) {
            this.showFullScreenVideoActivity = activity;
            this.showFullScreenMelteFenSlot = melteFenSlot;
            this.neoShowFullScreenVideoAdListener = neoShowFullScreenVideoAdListener;
            this.adFullScreenVideoShowListener = adVideoShowListener;
            // Before any loadFullScreenVideoAd there is no ad object, and the show fails as
            // one that is not ready.
            boolean isReady = fullScreenVideoAd != null && fullScreenVideoAd.isAdReady();
            if (isReady) {
                fullScreenVideoAd.show(activity);
            } else {//展示失败
                Logger.error("ROC_TOPON", "全屏视频广告展示失败");
                if (adFullScreenVideoShowListener != null) {
                    adFullScreenVideoShowListener.onAdShowFailure("全屏视频广告");
                }
            }
        } else {
            Logger.error("ROC_TOPON", "topon SDK未初始化");
            if (adVideoShowListener != null) {
                adVideoShowListener.onAdShowFailure("SDK未初始化");
            }
        }
    }

    /**
     * Stores show-time state, then shows the interstitial from the last load if it is ready, and
     * otherwise fails through interstitialAdShowListener. The listeners are replaced even when the
     * show fails.
     */
    @Override
    public synchronized void showInterstitialAd(Activity activity, MelteFenSlot melteFenSlot, NeoShowInterstitialAdListener neoShowInterstitialAdListener, AdShowListener adShowListener) {
        if (TopOnSdkHelper.initialized) {
            this.showInterstitialActivity = activity;
            // Interstitial show-time callbacks (click, show, close) read
            // showInterstitialMelteFenSlot. That is why it is set here before show is called.
            this.showInterstitialMelteFenSlot = melteFenSlot;
            this.neoShowInterstitialAdListener = neoShowInterstitialAdListener;
            this.interstitialAdShowListener = adShowListener;
            // mInterstitialAd is set only by loadInterstitialAd; a show before any load fails.
            boolean isReady = mInterstitialAd != null && mInterstitialAd.isAdReady();
            // show uses the activity passed to this call, not the one stored by the load.
            if (isReady) {
                mInterstitialAd.show(activity);
            } else {//展示失败
                Logger.error("ROC_TOPON", "topon SDK Interstitial广告展示失败");
                if (interstitialAdShowListener != null) {
                    interstitialAdShowListener.onFailure("插屏广告展示失败");
                }
            }
        } else {
            Logger.error("ROC_TOPON", "topon SDK未初始化");
            if (adShowListener != null) {
                adShowListener.onFailure("SDK未初始化");
            }
        }
    }


    /**
     * Stores the show-time activity, slot and listeners that the rewarded callbacks read, then
     * shows the loaded ad. If the ad is not ready, adRewardVideoShowListener is told. If the SDK
     * is not initialized, adVideoShowListener is told and no fields change.
     */
    @Override
    public synchronized void showRewardVideoAd(Activity activity, MelteFenSlot melteFenSlot, NeoShowRewardVideoAdListener neoShowRewardVideoAdListener, AdVideoShowListener adVideoShowListener) {
        if (TopOnSdkHelper.initialized) {
            this.showRewardVideoActivity = activity;
            this.showRewardVideoMelteFenSlot = melteFenSlot;
            this.neoShowRewardVideoAdListener = neoShowRewardVideoAdListener;
            adRewardVideoShowListener = adVideoShowListener;
            // A null mRewardVideoAd, meaning no load yet, counts as not ready.
            boolean isReady = mRewardVideoAd != null && mRewardVideoAd.isAdReady();
            if (isReady) {
                mRewardVideoAd.show(activity);
            } else {//播放失败
                adRewardVideoShowListener.onAdShowFailure("广告未准备完成");
            }
        } else {
            adVideoShowListener.onAdShowFailure("SDK未初始化完成");
        }
    }

    /**
     * Renders the ad from the last native express load into the slot's container. It stores
     * fields, asks atNatives for the ad, attaches listeners, adds a fresh ATNativeAdView to the
     * emptied container, renders it with the slot's renderer, and only then calls prepare. Unlike
     * the other methods it does not check TopOnSdkHelper.initialized.
     */
    @Override
    public synchronized void showNativeExpressAd(Activity activity, MelteFenSlot melteFenSlot, NeoShowNativeExpressListener neoShowNativeExpressListener, AdShowListener adShowListener) {
        // If no native express load has been made, both listeners are told and nothing is shown.
        if (atNatives == null) {
            if (adShowListener != null) {
                adShowListener.onFailure("模板广告加载异常");
            }
            if (neoShowNativeExpressListener != null) {
                neoShowNativeExpressListener.onShowError("模板广告加载异常");
            }
            return;
        }
        // These fields are set only after atNatives is known to exist, so an early failure leaves
        // the previous show state untouched.
        this.showNativeExpressActivity = activity;
        this.showNativeExpressSlot = melteFenSlot;
        this.neoShowNativeExpressListener = neoShowNativeExpressListener;
        this.nativeExpressAdShowListener = adShowListener;
        // A null ad, for example when the load failed or has not finished, ends in the failure
        // branch at the bottom.
        NativeAd nativeAd = atNatives.getNativeAd();
        if (nativeAd != null) {
            // A new ad view is created for every show, and both listeners are attached to the
            // NativeAd before it is rendered into that view.
            ATNativeAdView view = new ATNativeAdView(activity);
            nativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
                @Override
                public void onAdCloseButtonClick(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) { //广告关闭
                    Logger.info("ROC_TOPON", "topon NativeExpress AD onAdCloseButtonClick");
                    if (SdkConfig.statusOn == 1) {
                        // The dislike and event callbacks use the melteFenSlot argument captured by
                        // this call for reporting, while ecpm is set on showNativeExpressSlot.
                        new AdReportTask(melteFenSlot, 6).report();
                    }
                    // Close empties the container held in nativeView, which is the container from
                    // the latest show, and reports against the melteFenSlot captured by this call.
                    if (nativeView != null) {
                        nativeView.removeAllViews();
                    }
                    if (nativeExpressAdShowListener != null) {
                        nativeExpressAdShowListener.onClose();
                    }
                    if (neoShowNativeExpressListener != null) {
                        neoShowNativeExpressListener.onNativeExpressClose();
                    }

                }
            });
            nativeAd.setNativeEventListener(new ATNativeEventListener() {
                @Override
                public void onAdImpressed(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
                    Logger.info("ROC_TOPON", "topon NativeExpress AD onAdImpressed");
                    //更新ecpm
                    MelteFenInfo melteFenInfo = null;
                    // Ecpm goes onto the showNativeExpressSlot field, while the report below uses
                    // the captured melteFenSlot argument; the two match unless a later show has
                    // replaced the field.
                    if (showNativeExpressSlot != null && atAdInfo != null) {
                        showNativeExpressSlot.setEcpm(atAdInfo.getEcpm());
                        melteFenInfo = new MelteFenInfo(showNativeExpressSlot.getSenseId(), atAdInfo.getEcpm());
                    }
                    //上报广告显示
                    new AdReportTask(melteFenSlot, 3).report();
                    new NeoNativeAd().setNativeView(atNativeAdView);
                    if (nativeExpressAdShowListener != null) {
                        nativeExpressAdShowListener.onAdShowSuccess();
                    }
                    if (neoShowNativeExpressListener != null) {
                        neoShowNativeExpressListener.onNativeExpressShow(melteFenInfo);
                    }
                }

                @Override
                public void onAdClicked(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
                    Logger.info("ROC_TOPON", "topon NativeExpress AD onAdClicked");
                    new AdReportTask(melteFenSlot, 4).report();
                    if (neoShowNativeExpressListener != null) {
                        neoShowNativeExpressListener.onNativeExpressClick();
                    }
                }

                // Video start, end and progress of a native express ad are only logged.
                @Override
                public void onAdVideoStart(ATNativeAdView atNativeAdView) {
                    Logger.info("ROC_TOPON", "topon NativeExpress AD onAdVideoStart");
                }

                @Override
                public void onAdVideoEnd(ATNativeAdView atNativeAdView) {
                    Logger.info("ROC_TOPON", "topon NativeExpress AD onAdVideoEnd");
                }

                @Override
                public void onAdVideoProgress(ATNativeAdView atNativeAdView, int i) {
                    Logger.info("ROC_TOPON", "topon NativeExpress AD onAdVideoProgress");
                }
            });


            // nativeView is assigned before the null check, so a null container also clears the
            // field that the close callback reads.
            nativeView = melteFenSlot.getNativeView();
            if (nativeView != null) {
                // Old content is removed and the container made visible before the new view is
                // added, so the container holds only this ad view.
                nativeView.removeAllViews();
                nativeView.setVisibility(View.VISIBLE);
                nativeView.addView(view);
                //自定义样式
                nativeAd.renderAdView(view, melteFenSlot.getNativeRender());
            } else {//容器为空
                if (adShowListener != null) {
                    adShowListener.onFailure("模板广告加载异常");
                }
                if (neoShowNativeExpressListener != null) {
                    neoShowNativeExpressListener.onShowError("nativeView 容器不能为空");
                }
                return;
            }
            // prepare runs after renderAdView on the same view, with two null arguments, and is
            // skipped when the container was missing.
            nativeAd.prepare(view, null, null);
        } else {
            // No loaded ad: both listeners are told, but the show fields set above have already
            // been overwritten.
            if (adShowListener != null) {
                adShowListener.onFailure("模板广告加载异常");
            }
            if (neoShowNativeExpressListener != null) {
                neoShowNativeExpressListener.onShowError("模板广告加载异常");
            }
        }

    }


    /**
     * Last stored ecpm and report count, overwritten from Prefs each time ecpmReport finds a
     * record; before that read they are just initial values.
     */
    double ecpm_last;
    int count = 1;

    /***
     * ecpm值自定义上报
     * 同一个参数 在app内最多上报 2次
     * 须匹配上报档位 上一次和这次不匹配 才可上报 2 3这种
     * 每个档位 下 ECPM 事件 event_9(40) event_10(60)  event_11(80) event_12(100) event_7(200)埋点
     */
    private void ecpmReport(double ecpm) {
        // The record under ECPM_VALUE is a JSON string whose count and ecpm_last are written as
        // quoted strings; an empty value means no record has been written yet.
        String ecpm_value = Prefs.getInstance(AdManager.appContext).getString("ECPM_VALUE", "");
        // First record: thresholds fire cumulatively, so every level at or below ecpm is sent to
        // both NeoRecode and Tracking. For example ecpm 85 sends event_9, event_10 and event_11,
        // and ecpm 30 sends nothing.
        if (TextUtils.isEmpty(ecpm_value)) {//本地参数没有数据
            //触发上报
            if (ecpm >= 40) {//40
                String event = "event_9";
                NeoRecode.setUserActivity(event);
                Tracking.setEvent(event);
                Logger.info("ECPM_VALUE", "上报_1 " + event);
                if (ecpm >= 60) {//60
                    event = "event_10";
                    NeoRecode.setUserActivity(event);
                    Tracking.setEvent(event);
                    Logger.info("ECPM_VALUE", "上报_1 " + event);
                    if (ecpm >= 80) {//80
                        event = "event_11";
                        NeoRecode.setUserActivity(event);
                        Tracking.setEvent(event);
                        Logger.info("ECPM_VALUE", "上报_1 " + event);
                        if (ecpm >= 100) {//100
                            event = "event_12";
                            NeoRecode.setUserActivity(event);
                            Tracking.setEvent(event);
                            Logger.info("ECPM_VALUE", "上报_1 " + event);
                            if (ecpm >= 200) {//200
                                event = "event_7";
                                NeoRecode.setUserActivity(event);
                                Tracking.setEvent(event);
                                Logger.info("ECPM_VALUE", "上报_1 " + event);
                            }
                        }
                    }
                }
            } else {
                Logger.info("ECPM_VALUE", "次数或ecpm值不符合上报条件_1");
            }
            // The record is written even when no event fired, so the next call always takes the
            // stored-record branch with count 1.
            String value = "{\"count\":\"" + 1 + "\",\"ecpm_last\":\"" + ecpm + "\"}";
            //存入 上报次数和 本次ecpm值
            Prefs.getInstance(AdManager.appContext).putString("ECPM_VALUE", value);
        } else {//本地有数据
            // parseObject throws on malformed text, and the caller's catch turns that into a log
            // line; a null result leaves reportCount at 1, and that is what gets stored.
            JSONObject jsonObject = JSONObject.parseObject(ecpm_value);
            int reportCount = 1;
            if (jsonObject != null) {//1.local 已有上报次数的记录
                // getIntValue and getDoubleValue convert the quoted strings written by this method
                // back into numbers.
                count = jsonObject.getIntValue("count");
                ecpm_last = jsonObject.getDoubleValue("ecpm_last");
                // reportCount is the value that will be stored: one more than the count just read,
                // whether or not anything fires this time.
                reportCount = count + 1;//增加上报次数

                // A second round fires only while the stored count is below 2 and ecpm has risen
                // into a higher band than the last one. Example: count 1 and ecpm_last 85 (band
                // 80), now 150 (band 100), fires event_9 through event_12, including bands already
                // sent, and stores count 2, after which nothing fires again. A same-band or lower
                // value, such as 85 then 90, fires nothing but still raises the count to 2.
                if (count < 2 && getEcpmSection(ecpm_last) < getEcpmSection(ecpm)) { //当前ecpm不在上次已上报档位 需上报
                    if (ecpm >= 40) {//40
                        String event = "event_9";
                        NeoRecode.setUserActivity(event);
                        Tracking.setEvent(event);
                        Logger.info("ECPM_VALUE", "上报_2 " + event);
                        if (ecpm >= 60) {//60
                            event = "event_10";
                            NeoRecode.setUserActivity(event);
                            Tracking.setEvent(event);
                            Logger.info("ECPM_VALUE", "上报_2 " + event);
                            if (ecpm >= 80) {//80
                                event = "event_11";
                                NeoRecode.setUserActivity(event);
                                Tracking.setEvent(event);
                                Logger.info("ECPM_VALUE", "上报_2 " + event);
                                if (ecpm >= 100) {//100
                                    event = "event_12";
                                    NeoRecode.setUserActivity(event);
                                    Tracking.setEvent(event);
                                    Logger.info("ECPM_VALUE", "上报_2 " + event);
                                    if (ecpm >= 200) {//200
                                        event = "event_7";
                                        NeoRecode.setUserActivity(event);
                                        Tracking.setEvent(event);
                                        Logger.info("ECPM_VALUE", "上报_1 " + event);
                                    }
                                }
                            }
                        }
                    }
                } else {
                    Logger.info("ECPM_VALUE", "次数或ecpm值不符合上报条件_" + reportCount);
                }
            }

            // The new count and this call's ecpm overwrite the record every time, so ecpm_last
            // holds the latest value, not the highest.
            String s = "{\"count\":\"" + reportCount + "\",\"ecpm_last\":\"" + ecpm + "\"}";
            //覆盖上报次数
            Prefs.getInstance(AdManager.appContext).putString("ECPM_VALUE", s);

        }
    }


    /**
     * 判断ecpm所上报之前的区间值
     */
    private double getEcpmSection(double data) {
        // Maps an ecpm to the lower bound of its band: half-open ranges give 40, 60, 80 and 100,
        // anything from 200 up gives 200, and below 40 gives 0, including negatives and NaN, which
        // fail every comparison. For example 99.9 gives 80 and 100 gives 100. ecpmReport only
        // compares two results, so two values in the same band never trigger a report.
        double sectionSite = 0;
        if ((data >= 40 && data < 60)) {//40
            sectionSite = 40;
        } else if (data >= 60 && data < 80) {//60
            sectionSite = 60;
        } else if (data >= 80 && data < 100) {//80
            sectionSite = 80;
        } else if (data >= 100 && data < 200) {//100
            sectionSite = 100;
        } else if (data >= 200) {//200
            sectionSite = 200;
        }
        Logger.info("ECPM_VALUE", "区间值：" + sectionSite);
        return sectionSite;
    }


}
