/*
 * Keeps the state of an ad SDK for one process and exposes one load path per ad format: splash,
 * banner, interstitial, reward video, full-screen video, native express, inner and suspending ads.
 * A single instance sits in a static field, and much of the shared state (activities, cached ads,
 * listeners, flags) is static too. Each public load method rejects repeated taps through
 * ClickGuard, checks its arguments and the instance, and first runs MobiAdSdkHelper activation if
 * no activation response exists. It then hands off to a matching "2" method, which records the
 * request, fetches ads by the slot's sense id and AdEventType, and files an AdReport with code 1
 * on success paths and 2 on failure paths. Cached ads stay in static fields until a show method
 * passes them to an activity or view, whose on... callbacks clear the flags and forward to the
 * registered listener; initSDK must run first, because load paths need the instance and the stored
 * appId and appKey.
 */
package com.fentalix.mobiadsdk.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.fentalix.mobiadsdk.SuspengingAd.FloatWindowService;
import com.fentalix.mobiadsdk.bean.Ad;
import com.fentalix.mobiadsdk.bean.MobiAdSlot;
import com.fentalix.mobiadsdk.bean.MobiInnerAdSlot;
import com.fentalix.mobiadsdk.bean.MobiSuspendingAdSlot;
import com.fentalix.mobiadsdk.callback.ActivateCallBack;
import com.fentalix.mobiadsdk.callback.LoadAdCallBack;
import com.fentalix.mobiadsdk.callback.LoadVideoCallBack;
import com.fentalix.mobiadsdk.config.AdConfig;
import com.fentalix.mobiadsdk.config.Constants;
import com.fentalix.mobiadsdk.listener.MobiBannerAdListener;
import com.fentalix.mobiadsdk.listener.MobiInnerAdListener;
import com.fentalix.mobiadsdk.listener.MobiLoadFullScreenVideoAdListener;
import com.fentalix.mobiadsdk.listener.MobiLoadInterstitialAdListener;
import com.fentalix.mobiadsdk.listener.MobiLoadNativeExpressAdListener;
import com.fentalix.mobiadsdk.listener.MobiLoadRewardVideoAdListener;
import com.fentalix.mobiadsdk.listener.MobiShowFullScreenVideoAdListener;
import com.fentalix.mobiadsdk.listener.MobiShowInterstitialAdListener;
import com.fentalix.mobiadsdk.listener.MobiShowNativeExpressAdListener;
import com.fentalix.mobiadsdk.listener.MobiShowRewardVideoAdListener;
import com.fentalix.mobiadsdk.listener.MobiSplashAdListener;
import com.fentalix.mobiadsdk.listener.MobiSuspendingAdListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import app.constants.AdEventType;
import app.ads.sdk.model.AdReport;
import neosdk.core.internal.util.ClickGuard;
import neosdk.core.internal.util.DebugUtil;
import neosdk.core.internal.util.Logger;

/**
 * Much of the code reaches instance fields through the static mobiAdSdkInside rather than through
 * this, so the slots, views and flags that matter are those on the instance stored there by
 * getMobiAdSdkInside(Context).
 */
public class MobiAdSdkInside {


    /**
     * Volatile so that the double-checked creation in getMobiAdSdkInside(Context) publishes a
     * fully constructed object to threads that read it without taking the class lock.
     */
    public static volatile MobiAdSdkInside mobiAdSdkInside;

    /**
     * Activities kept per format; they serve as launch contexts for the ad activities and views,
     * and close callbacks such as onRewardVideoClose and onFullScreenVideoClose set theirs back to
     * null.
     */
    public static Activity splashActivity;
    public static Activity interstitialActivity;
    public static Activity loadRewardVideoActivity;
    public static Activity bannerActivity;
    public static Activity showRewardVideoActivity;
    public static Activity showFullScreenActivity;
    public static Activity nativeExpressShowActivity;
    public static Activity suspendActivty;
    /**
     * Cached ads, one per format. Load paths fill them, and they are set to null once handed to a
     * show activity or view (reward, full-screen, native) or when the interstitial closes, which
     * lets the next load fetch a fresh one.
     */
    public static Ad interstitialAd;
    public static Ad rewardVideoAd;
    public static Ad fullScreenVideoAd;
    public static Ad nativeExpressAd;
    public static Ad suspengAd;
    public static Activity showInterstitialActivity;

    /**
     * Written by every constructor call and by initSDK only when still null, so it holds the
     * context of the first instance created.
     */
    public static Context aContext;

    /**
     * Stored by initSDK after validation and reused by every lazy activate call in the load
     * methods; stays null if initSDK never got past its argument checks.
     */
    public static String appId;
    /**
     * Read from Settings.Secure on each initSDK call that gets past the early return.
     */
    public static String androidId;
    public static String appKey;
    /**
     * Defaults to vertical; initSDK replaces any value other than the two AdConfig constants with
     * VERTICAL before storing it.
     */
    public static int orientation = AdConfig.VERTICAL;

    /**
     * Last slot passed to each format's load method; the "2" methods and callbacks read the sense
     * id and container from here instead of from the arguments.
     */
    public MobiAdSlot bannerAdSlot;
    public MobiAdSlot splashAdSlot;
    public MobiAdSlot interstitialAdSlot;
    public MobiAdSlot rewardVideoAdSlot;
    public MobiAdSlot fullScreenVideoAdSlot;
    public MobiAdSlot loadNativeExpressAdSlot;
    public MobiSuspendingAdSlot suspendAdSlot;
    public MobiInnerAdSlot innerAdSlot;

    /**
     * Loading flags make a second request for the same format fail while one is in flight, and
     * showing flags block a second display until the matching close callback clears them; some are
     * per instance and some static.
     */
    public boolean splashAdIsloading = false;
    public boolean interstitialIsloading = false;
    public boolean interstitialAdIsShowing = false;
    public boolean rewardVideoIsloading = false;
    public boolean rewardVideoIsShowing = false;
    public boolean fullScreenVideoIsloading = false;
    public boolean fullScreenVideoIsShowing = false;
    public static boolean nativeExpressIsloading = false;
    public static boolean nativeExpressIsShowing = false;
    public static boolean innerAdisShowing = false;
    public static boolean isClickable = true;


    /**
     * Listeners are replaced on every load or show call, and network callbacks read these fields
     * rather than the captured parameter, so a later call receives the outcome of a request still
     * in flight.
     */
    public static MobiLoadFullScreenVideoAdListener mobiLoadFullScreenVideoAdListener;
    public static MobiShowRewardVideoAdListener mobiShowRewardVideoAdListener;
    public static MobiLoadRewardVideoAdListener mobiLoadRewardVideoAdListener;
    public static MobiShowFullScreenVideoAdListener mobiShowFullScreenVideoAdListener;
    public MobiLoadInterstitialAdListener mobiLoadInterstitialAdListener;
    public MobiShowInterstitialAdListener mobiShowInterstitialAdListener;
    public static MobiSplashAdListener mobiSplashAdListener;
    public static MobiShowNativeExpressAdListener mobiShowNativeExpressAdListener;
    public MobiSuspendingAdListener mobiSuspendAdListener;
    public static MobiLoadNativeExpressAdListener mobiLoadNativeExpressAdListener;
    public static MobiBannerAdListener mobiBannerAdListener;
    public MobiInnerAdListener mobiInnerAdListener;
    /**
     * Current views are held so the next load or show can destroy or close the previous one before
     * building a new one.
     */
    public MobiNativeExpressView mobiNativeExpressView;
    public MobiSplashView mobiSplashView;
    public MobiBannerView mobiBannerView;


    /**
     * Launch activity for the inner ad, set by loadInnerAd and read by loadInnerAd2 after
     * activation; onInnerAdClose clears it.
     */
    public Activity innerActivty;

    /**
     * Taken only by the no-argument getter; the context getter and initSDK use the class monitor
     * instead.
     */
    public static final Lock lock = new ReentrantLock();

    /**
     * Also sets the static aContext, so constructing another instance replaces the context used by
     * initSDK.
     */
    public MobiAdSdkInside(Context context) {
        MobiAdSdkInside.aContext = context;
    }


    /**
     * Matches by class name rather than identity, so any activity of the same class as the stored
     * splash activity releases the splash listener, slot and view; state for other formats is left
     * as it is.
     */
    public static void destory(Activity activity) {

        if (activity == null) {
            return;
        }

        if (splashActivity != null) {
            if (activity.getClass().getName().equals(splashActivity.getClass().getName())) {
                splashActivity = null;
                mobiSplashAdListener = null;
                mobiAdSdkInside.splashAdSlot = null;
                if (mobiAdSdkInside.mobiSplashView != null) {
                    mobiAdSdkInside.mobiSplashView.destory();
                    mobiAdSdkInside.mobiSplashView = null;
                }
            }
        }

    }

    /**
     * Holds both the class monitor and the lock while reading the field; returns null until
     * initSDK or getMobiAdSdkInside(Context) has created the instance.
     */
    public static synchronized MobiAdSdkInside getMobiAdSdkInside() {
        try {
            lock.lock();
            return mobiAdSdkInside;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Double-checked creation: the context is used only by the call that builds the instance, and
     * later calls return the existing one and ignore their argument.
     */
    public static MobiAdSdkInside getMobiAdSdkInside(Context context) {
        if (mobiAdSdkInside == null) {
            synchronized (MobiAdSdkInside.class) {
                if (mobiAdSdkInside == null) {
                    mobiAdSdkInside = new MobiAdSdkInside(context);
                }
            }
        }
        return mobiAdSdkInside;
    }

    /**
     * Initialises the SDK once. Later calls do not activate again while an activation is running or
     * has succeeded: they only report which. Empty arguments throw when there is no callback, and
     * otherwise they fail through the callback.
     */
    public static synchronized void initSDK(Context context, String appId, String appKey, int orientation, ActivateCallBack activateCallBack) throws NullPointerException {
        // Every later step needs a context to read ANDROID_ID and both credentials for activation,
        // so any of the three missing stops the call here.
        if (context == null || TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            if (activateCallBack == null) {
                throw new NullPointerException("传入参数不能为空！");
            } else {
                activateCallBack.onFailure(-1, "传入参数不能为空！");
                return;
            }
        }
        // Only fills a missing context; when the instance is created below, its constructor
        // overwrites aContext with the same argument anyway.
        if (aContext == null) {
            aContext = context;
        }
        // When the instance already exists and activation is running or has succeeded this returns
        // early, so the orientation, app id and key from later calls are ignored.
        if (mobiAdSdkInside != null && (MobiAdSdkHelper.isActivateing || MobiAdSdkHelper.activateResponse != null)) {
            MobiAdSdkHelper.getMobiAdSdkHelp();
            if (MobiAdSdkHelper.isActivateing) {
                if (activateCallBack != null) {
                    activateCallBack.onFailure(-1, "neomobi SDK正在激活中，请稍后再试。");
                }
            } else {
                if (activateCallBack != null) {
                    activateCallBack.onActivate();
                }
            }
            return;
        } else {
            // Also reached when the instance exists but activation neither runs nor has succeeded,
            // for example after a failed attempt, so a retry activates again with the new
            // arguments.
            getMobiAdSdkInside(context);
        }

        // Example: passing AdConfig.LANDSCAPE stores it, while any number that matches neither
        // constant leaves orientation as VERTICAL, and that normalised value is what activate
        // receives.
        if ((orientation == AdConfig.VERTICAL) || (orientation == AdConfig.LANDSCAPE)) {
            MobiAdSdkInside.orientation = orientation;
        } else {
            MobiAdSdkInside.orientation = AdConfig.VERTICAL;
        }

        MobiAdSdkInside.appId = appId;
        MobiAdSdkInside.appKey = appKey;
        androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        // Uses aContext, which may be a context from an earlier call or constructor rather than
        // the one passed in now.
        Constants.DEBUG = DebugUtil.isDebug(aContext);

        // The callback is handed to the helper, so its onActivate or onFailure comes from there
        // and not from this method.
        MobiAdSdkHelper.getMobiAdSdkHelp().activate(appId, appKey, MobiAdSdkInside.orientation, activateCallBack);
    }

    /**
     * Replaced on each successful inner-ad fetch; the getter returns this same list object, and it
     * is null when a fetch returned a null list.
     */
    public List<Ad> innerAdList = new ArrayList<>();

    public List<Ad> getInnerAdList() {
        return innerAdList;
    }

    /**
     * Clearing the showing flag here lets the next loadInnerAd proceed after a failure.
     */
    public void onInnerAdError(final String info) {
        innerAdisShowing = false;
        if (mobiInnerAdListener != null) {
            mobiInnerAdListener.onInnerAdError(info);
        }
    }

    /**
     * Clearing innerActivty also makes a loadInnerAd2 still waiting on activation report an error
     * instead of launching an activity.
     */
    public void onInnerAdClose() {
        innerAdisShowing = false;
        mobiAdSdkInside.innerActivty = null;
        if (mobiInnerAdListener != null) {
            mobiInnerAdListener.onInnerAdClose();
        }
    }

    /**
     * While this flag is set, loadInnerAd returns silently without any callback.
     */
    public void onInnerAdShow() {
        innerAdisShowing = true;
        if (mobiInnerAdListener != null) {
            mobiInnerAdListener.onInnerAdShow();
        }
    }

    public void onInnerAdClick() {
        if (mobiInnerAdListener != null) {
            mobiInnerAdListener.onInnerAdClick();
        }
    }

    public MobiInnerAdSlot getInnerAdSlot() {
        return innerAdSlot;
    }

    /**
     * Validates, stores the request in fields, then runs loadInnerAd2 either at once or after a
     * lazy activation succeeds.
     */
    public void loadInnerAd(Activity activity, MobiInnerAdSlot mobiInnerAdSlot, MobiInnerAdListener mobiInnerAdListener) {


        // A throttled call returns without notifying the listener, so the caller gets no callback
        // at all for it.
        if (!ClickGuard.getInstance().canClick()) {
            Logger.i("内推广告-重复点击");
            return;
        }

        // With no listener there is nobody to tell, so invalid arguments are reported only when a
        // listener exists.
        if (mobiInnerAdListener == null || mobiInnerAdSlot == null || activity == null) {
            if (mobiInnerAdListener != null) {
                mobiInnerAdListener.onInnerAdError("参数异常");
            }
            return;
        }

        if (mobiAdSdkInside == null) {
            mobiInnerAdListener.onInnerAdError("SDK初始化异常");
            return;
        }

        // Only one inner ad at a time; a second request during display is dropped with just a log
        // line.
        if (innerAdisShowing) {
            Logger.i("内推广告显示中");
            return;
        }

        // Stored before activation because loadInnerAd2 takes no arguments and reads these fields
        // whenever activation completes.
        innerActivty = activity;
        innerAdSlot = mobiInnerAdSlot;
        this.mobiInnerAdListener = mobiInnerAdListener;

        // Activation runs lazily: when no response is stored, the fetch is chained to onActivate,
        // and activation failure is routed through onInnerAdError so the showing flag is cleared.
        if (MobiAdSdkHelper.activateResponse == null) {
            MobiAdSdkHelper.getMobiAdSdkHelp().activate(appId, appKey, orientation, new ActivateCallBack() {
                @Override
                public void onActivate() {
                    loadInnerAd2();
                }

                @Override
                public void onFailure(int code, String msg) {
                    onInnerAdError("SDK激活失败");
                }
            });
        } else {
            loadInnerAd2();
        }

    }

    /**
     * Reads the slot and activity from fields, so it uses whichever request was stored last, and
     * fails through onInnerAdError if either was cleared in the meantime.
     */
    public void loadInnerAd2() {

        if (innerAdSlot != null && innerActivty != null) {
            String senseId = mobiAdSdkInside.innerAdSlot.getSenseId();
            Logger.i("内推广告位ID：" + senseId);
            MobiAdSdkHelper.getMobiAdSdkHelp().getAdList(senseId, AdEventType.TYPE_6, new LoadAdCallBack() {
                @Override
                public void onFailure(int code, String msg) {
                    onInnerAdError("暂无广告数据");
                }

                @Override
                public void onSuccess(List<Ad> ads) {
                    // The field is first set to null and then to the result, so a null result
                    // leaves innerAdList null as well.
                    MobiAdSdkInside.this.innerAdList = null;
                    innerAdList = ads;
                    if (ads == null || innerActivty == null) {
                        onInnerAdError("暂无广告数据");
                        return;
                    }
                    // A non-empty list first triggers onInnerAdLoaded and then starts
                    // InnetAdActivity from the stored activity; an empty list is treated the same
                    // as no data.
                    if (ads.size() > 0) {
                        if (mobiInnerAdListener != null) {
                            mobiInnerAdListener.onInnerAdLoaded();
                        }
                        Intent intent = new Intent(innerActivty, InnetAdActivity.class);
                        innerActivty.startActivity(intent);
                    } else {
                        onInnerAdError("暂无广告数据");
                    }

                }
            });
        } else {
            onInnerAdError("加载失败：参数为空");
        }

    }

    /**
     * Uses the generic canClick throttle, then the same argument, instance and lazy-activation
     * steps as the other formats.
     */
    public void loadBannerAd(Activity activity, MobiAdSlot mobiAdSlot, MobiBannerAdListener mobiBannerAdListener) {
        if (!ClickGuard.getInstance().canClick()) {
            Logger.i("横幅广告-重复点击");
            return;
        }

        if (mobiBannerAdListener == null || mobiAdSlot == null || activity == null) {
            if (mobiBannerAdListener != null) {
                mobiBannerAdListener.onBannerError("参数异常");
            }
            return;
        }

        if (mobiAdSdkInside == null) {
            mobiBannerAdListener.onBannerError("SDK初始化异常");
            return;
        }

        // When activation fails, the fetch never starts and only the listener hears about it.
        if (MobiAdSdkHelper.activateResponse == null) {
            MobiAdSdkHelper.getMobiAdSdkHelp().activate(appId, appKey, orientation, new ActivateCallBack() {
                @Override
                public void onActivate() {
                    loadBannerAd2(activity, mobiAdSlot, mobiBannerAdListener);
                }

                @Override
                public void onFailure(int code, String msg) {
                    if (mobiBannerAdListener != null) {
                        mobiBannerAdListener.onBannerError("SDK激活失败");
                    }
                }
            });
        } else {
            loadBannerAd2(activity, mobiAdSlot, mobiBannerAdListener);
        }
    }

    /**
     * No loading flag guards banners, so each call destroys the current banner view and issues a
     * new request.
     */
    public void loadBannerAd2(Activity activity, MobiAdSlot mobiAdSlot, MobiBannerAdListener mobiBannerAdListener) {
        if (mobiBannerView != null) {
            mobiBannerView.destory();
            mobiBannerView = null;
        }

        // Statics are updated before the request, and the callback reads them, so the activity,
        // slot and listener of the most recent call are used when the response arrives.
        bannerActivity = activity;
        mobiAdSdkInside.bannerAdSlot = mobiAdSlot;
        MobiAdSdkInside.mobiBannerAdListener = mobiBannerAdListener;
        String senseId = mobiAdSlot.getSenseId();
        Logger.i("Banner广告位ID：" + senseId);
        MobiAdSdkHelper.getMobiAdSdkHelp().getAdList(senseId, AdEventType.TYPE_2, new LoadAdCallBack() {
            @Override
            public void onFailure(int code, String msg) {
                // A failed request is reported with a null ad.
                new AdReport(null, 2).report();
                if (MobiAdSdkInside.mobiBannerAdListener != null) {
                    MobiAdSdkInside.mobiBannerAdListener.onBannerError("暂无广告数据");
                }
            }

            @Override
            public void onSuccess(List<Ad> ads) {
                if (ads != null) {
                    // getAdFormAdList picks one ad of the banner type from the list; a null result
                    // means none was usable.
                    Ad ad = MobiAdSdkHelper.getMobiAdSdkHelp().getAdFormAdList(ads, AdEventType.TYPE_2);
                    if (ad != null) {
                        new AdReport(ad, 1).report();
                        // The view is built from the static activity, slot and listener, and
                        // show(ad) renders it; the view is kept so the next load can destroy it.
                        mobiBannerView = new MobiBannerView(MobiAdSdkInside.bannerActivity, mobiAdSdkInside.bannerAdSlot, MobiAdSdkInside.mobiBannerAdListener);
                        mobiBannerView.show(ad);
                    } else {
                        // ad is null in this branch, so the failure report also carries null.
                        new AdReport(ad, 2).report();
                        if (MobiAdSdkInside.mobiBannerAdListener != null) {
                            MobiAdSdkInside.mobiBannerAdListener.onBannerError("暂无广告数据");
                        }
                    }
                } else {
                    new AdReport(null, 2).report();
                    if (MobiAdSdkInside.mobiBannerAdListener != null) {
                        MobiAdSdkInside.mobiBannerAdListener.onBannerError("暂无广告数据");
                    }
                }
            }
        });
    }

    /**
     * 判断激励视屏是否加载成功
     */
    public boolean isRewardVideoAdReady() {
        // Ready means an ad is cached and no reward load is running; it reads the static cache, so
        // the answer is the same on any instance.
        boolean adReady = mobiAdSdkInside != null && rewardVideoAd != null && !rewardVideoIsloading;
        Logger.d("isRewardVideoAdReady:" + adReady);
        return adReady;
    }

    /**
     * 加载激励视频广告
     */
    public void loadRewardVideoAd(MobiAdSlot mobiAdSlot, MobiLoadRewardVideoAdListener listener) {

        // Reward video has its own throttle, so it does not share repeat-tap limits with formats
        // that call canClick.
        if (!ClickGuard.getInstance().canClickRewardVideo()) {
            Logger.i("激励视频-重复点击");
            return;
        }

        // Null listener or slot ends the call with no callback and no log.
        if (listener == null || mobiAdSlot == null) {
            return;
        }

        if (mobiAdSdkInside == null) {
            listener.onRewardVideoError("SDK初始化异常");
            return;
        }

        // Without a stored activation response the load waits for activation, and activation
        // failure reaches the listener as an error.
        if (MobiAdSdkHelper.activateResponse == null) {
            MobiAdSdkHelper.getMobiAdSdkHelp().activate(appId, appKey, orientation, new ActivateCallBack() {
                @Override
                public void onActivate() {
                    loadRewardVideoAd2(mobiAdSlot, listener);
                }

                @Override
                public void onFailure(int code, String msg) {
                    if (listener != null) {
                        listener.onRewardVideoError("SDK激活失败");
                    }
                }
            });
        } else {
            loadRewardVideoAd2(mobiAdSlot, listener);
        }
    }

    /**
     * A second load is refused both while one is running and while an ad is still cached, so the
     * cached ad must be shown (which clears it) before another can load. Example: load, then load
     * again before showing; the second call gets an error and the cache stays.
     */
    public void loadRewardVideoAd2(MobiAdSlot mobiAdSlot, MobiLoadRewardVideoAdListener listener) {
        if (rewardVideoIsloading) {
            listener.onRewardVideoError("激励视屏正在加载中");
            return;
        }
        if (rewardVideoAd != null) {
            listener.onRewardVideoError("激励视屏已加载");
            return;
        }

        // The flag is set before the sense id check, so every exit path below has to clear it
        // again.
        rewardVideoIsloading = true;
        mobiLoadRewardVideoAdListener = listener;
        mobiAdSdkInside.rewardVideoAdSlot = mobiAdSlot;
        String senseId = mobiAdSlot.getSenseId();
        Logger.i("激励视频广告位ID：" + senseId);
        // An empty sense id stops the request before any network call.
        if (TextUtils.isEmpty(senseId)) {
            mobiLoadRewardVideoAdListener.onRewardVideoError("广告位ID不能为空");
            rewardVideoIsloading = false;
            return;
        }
        MobiAdSdkHelper.getMobiAdSdkHelp().getAdList(senseId, AdEventType.TYPE_7, new LoadAdCallBack() {
            @Override
            public void onFailure(int code, String msg) {
                // rewardVideoAd is set only by MobiAdSdkHelper.loadRewardVideo, so the report may
                // carry null or the previously cached ad.
                new AdReport(rewardVideoAd, 2).report();
                rewardVideoIsloading = false;
                if (mobiLoadRewardVideoAdListener != null) {
                    mobiLoadRewardVideoAdListener.onRewardVideoError("激励视频加载失败：" + msg);
                }
            }

            @Override
            public void onSuccess(List<Ad> ads) {
                if (ads != null) {
                    // Each outcome clears the loading flag before notifying the listener, so a
                    // listener may start another load from inside the callback without being
                    // refused as busy.
                    MobiAdSdkHelper.getMobiAdSdkHelp().loadRewardVideo(ads, new LoadVideoCallBack() {
                        @Override
                        public void onFailure(String msg) {
                            rewardVideoIsloading = false;
                            new AdReport(rewardVideoAd, 2).report();
                            if (mobiLoadRewardVideoAdListener != null) {
                                mobiLoadRewardVideoAdListener.onRewardVideoError(msg);
                            }
                        }

                        @Override
                        public void onSuccess(String msg) {
                            // By this point the helper has filled rewardVideoAd, so the success
                            // report carries the cached ad and isRewardVideoAdReady turns true.
                            rewardVideoIsloading = false;
                            new AdReport(rewardVideoAd, 1).report();
                            if (mobiLoadRewardVideoAdListener != null) {
                                mobiLoadRewardVideoAdListener.onRewardVideoLoaded("激励视频缓存成功");
                            }
                        }
                    });
                } else {
                    rewardVideoIsloading = false;
                    new AdReport(rewardVideoAd, 2).report();
                    if (mobiLoadRewardVideoAdListener != null) {
                        mobiLoadRewardVideoAdListener.onRewardVideoError("暂无广告数据");
                    }
                }
            }
        });
    }

    /**
     * 显示激励视频广告
     */
    public void showRewardVideoAd(Activity activity, MobiShowRewardVideoAdListener mobiShowRewardVideoAdListener) {

        // Missing listener or activity is only logged, because there is no listener to report it
        // to.
        if (mobiShowRewardVideoAdListener == null) {
            Logger.d("mobiShowRewardVideoAdListener为空");
            return;
        }

        if (activity == null) {
            Logger.d("showRewardVideoActivity为空");
            return;
        }

        // Showing never triggers activation: it needs both the instance and a stored activation
        // response.
        if (mobiAdSdkInside == null || MobiAdSdkHelper.activateResponse == null) {
            mobiShowRewardVideoAdListener.onVideoError("SDK未初始化完成");
            return;
        }

        // Blocks a second show until onRewardVideoClose clears the flag.
        if (rewardVideoIsShowing) {
            mobiShowRewardVideoAdListener.onVideoError("激励视屏正在播放");
            return;
        }
        // The ad travels as a Serializable under key "ad" inside a Bundle stored as extra
        // "bundle", and VideoViewActivity must read those same keys. The cache is cleared right
        // after launch, so a new load may start while the video plays, and the showing flag alone
        // blocks a second show.
        if (rewardVideoAd != null && !rewardVideoIsloading) {
            rewardVideoIsShowing = true;
            MobiAdSdkInside.mobiShowRewardVideoAdListener = mobiShowRewardVideoAdListener;
            showRewardVideoActivity = activity;
            Intent intent = new Intent(showRewardVideoActivity, VideoViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("ad", rewardVideoAd);
            intent.putExtra("bundle", bundle);
            activity.startActivity(intent);
            rewardVideoAd = null;
        } else {
            mobiShowRewardVideoAdListener.onVideoError("激励视屏未加载完成，请稍后播放！");
        }
    }

    /**
     * Clears the launch activity and showing flag before forwarding close, so another show is
     * allowed once the listener hears of it.
     */
    public void onRewardVideoClose() {
        showRewardVideoActivity = null;
        rewardVideoIsShowing = false;
        if (mobiShowRewardVideoAdListener != null) {
            mobiShowRewardVideoAdListener.onRewardVideoClose();
        }
    }

    /**
     * This and the following forwarders pass playback events from the video side to the listener
     * registered by showRewardVideoAd; each does nothing when no listener is registered.
     */
    public void onVideoError(String message) {
        if (mobiShowRewardVideoAdListener != null) {
            mobiShowRewardVideoAdListener.onVideoError(message);
        }
    }

    public void onVideoComplete() {
        if (mobiShowRewardVideoAdListener != null) {
            mobiShowRewardVideoAdListener.onVideoComplete();
        }
    }

    public void onRewardVideoClick() {
        if (mobiShowRewardVideoAdListener != null) {
            mobiShowRewardVideoAdListener.onRewardVideoClick();
        }
    }

    public void onReward() {
        if (mobiShowRewardVideoAdListener != null) {
            mobiShowRewardVideoAdListener.onReward();
        }
    }

    public void onRewardVideoShow() {
        if (mobiShowRewardVideoAdListener != null) {
            mobiShowRewardVideoAdListener.onRewardVideoShow();
        }
    }


    /**
     * Full-screen forwarders work like the reward ones: they use the listener registered by
     * showFullScreenVideoAd and skip the call when it is null.
     */
    public void onFullScreenVideoClick() {
        if (mobiShowFullScreenVideoAdListener != null) {
            mobiShowFullScreenVideoAdListener.onFullScreenVideoClick();
        }
    }

    public void onFullScreenVideoShow() {
        if (mobiShowFullScreenVideoAdListener != null) {
            mobiShowFullScreenVideoAdListener.onFullScreenVideoShow();
        }
    }

    /**
     * Close is the one full-screen event that also resets state, clearing the activity and showing
     * flag so the next show can run.
     */
    public void onFullScreenVideoClose() {
        showFullScreenActivity = null;
        fullScreenVideoIsShowing = false;
        if (mobiShowFullScreenVideoAdListener != null) {
            mobiShowFullScreenVideoAdListener.onFullScreenVideoClose();
        }
    }

    public void onFullScreenSkippedVideo() {
        if (mobiShowFullScreenVideoAdListener != null) {
            mobiShowFullScreenVideoAdListener.onSkippedVideo();
        }
    }

    public void onFullScreenVideoComplete() {
        if (mobiShowFullScreenVideoAdListener != null) {
            mobiShowFullScreenVideoAdListener.onVideoComplete();
        }
    }

    public void onFullScreenVideoError(String message) {
        if (mobiShowFullScreenVideoAdListener != null) {
            mobiShowFullScreenVideoAdListener.onVideoError(message);
        }
    }


    /**
     * 判断全屏视频是否加载成功
     */
    public boolean isFullSreenVideoAdReady() {
        // Same test as for reward video, applied to the full-screen cache and its loading flag.
        boolean adReady = mobiAdSdkInside != null && fullScreenVideoAd != null && !fullScreenVideoIsloading;
        Logger.d("isFullSreenVideoAdReady:" + adReady);
        return adReady;
    }


    /**
     * 加载全屏视频广告
     */
    public void loadFullSreenVideoAd(MobiAdSlot mobiAdSlot, MobiLoadFullScreenVideoAdListener mobiLoadFullScreenVideoAdListener) {
        // Full-screen video has its own throttle; a throttled call returns with no callback.
        if (!ClickGuard.getInstance().canClickFullScreenVideo()) {
            Logger.i("全屏视频-重复点击");
            return;
        }

        if (mobiLoadFullScreenVideoAdListener == null || mobiAdSlot == null) {
            return;
        }

        if (mobiAdSdkInside == null) {
            mobiLoadFullScreenVideoAdListener.onFullScreenVideoError("SDK初始化异常");
            return;
        }

        if (MobiAdSdkHelper.activateResponse == null) {
            MobiAdSdkHelper.getMobiAdSdkHelp().activate(appId, appKey, orientation, new ActivateCallBack() {
                @Override
                public void onActivate() {
                    loadFullSreenVideoAd2(mobiAdSlot, mobiLoadFullScreenVideoAdListener);
                }

                @Override
                public void onFailure(int code, String msg) {
                    if (mobiLoadFullScreenVideoAdListener != null) {
                        mobiLoadFullScreenVideoAdListener.onFullScreenVideoError("SDK激活失败");
                    }
                }
            });
        } else {
            loadFullSreenVideoAd2(mobiAdSlot, mobiLoadFullScreenVideoAdListener);
        }
    }

    /**
     * Unlike the reward path, a cached ad here is reported as loaded rather than as an error, so
     * calling load twice before showing succeeds both times without a second fetch.
     */
    public void loadFullSreenVideoAd2(MobiAdSlot mobiAdSlot, MobiLoadFullScreenVideoAdListener mobiLoadFullScreenVideoAdListener) {
        if (fullScreenVideoIsloading) {
            mobiLoadFullScreenVideoAdListener.onFullScreenVideoError("全屏视屏正在加载中");
            return;
        }
        if (fullScreenVideoAd != null) {
            mobiLoadFullScreenVideoAdListener.onFullScreenVideoLoaded("全屏视屏已缓存");
            return;
        }

        // Set before the sense id check, and cleared on that exit and on every callback path
        // below.
        fullScreenVideoIsloading = true;
        MobiAdSdkInside.mobiLoadFullScreenVideoAdListener = mobiLoadFullScreenVideoAdListener;
        mobiAdSdkInside.fullScreenVideoAdSlot = mobiAdSlot;
        String senseId = mobiAdSlot.getSenseId();
        Logger.i("全屏广告位ID：" + senseId);
        if (TextUtils.isEmpty(senseId)) {
            mobiLoadFullScreenVideoAdListener.onFullScreenVideoError("广告位ID不能为空");
            fullScreenVideoIsloading = false;
            return;
        }
        // The list request for full-screen video; caching the video itself is handed to
        // loadFullScreenVideo below.
        MobiAdSdkHelper.getMobiAdSdkHelp().getAdList(senseId, AdEventType.TYPE_5, new LoadAdCallBack() {
            @Override
            public void onFailure(int code, String msg) {
                new AdReport(fullScreenVideoAd, 2).report();
                fullScreenVideoIsloading = false;
                if (MobiAdSdkInside.mobiLoadFullScreenVideoAdListener != null) {
                    MobiAdSdkInside.mobiLoadFullScreenVideoAdListener.onFullScreenVideoError("全屏视频加载失败:" + msg);
                }
            }

            @Override
            public void onSuccess(List<Ad> ads) {
                if (ads != null) {
                    // The helper caches the video; flags are cleared before notifying, as on the
                    // reward path.
                    MobiAdSdkHelper.getMobiAdSdkHelp().loadFullScreenVideo(ads, new LoadVideoCallBack() {
                        @Override
                        public void onFailure(String msg) {
                            fullScreenVideoIsloading = false;
                            new AdReport(fullScreenVideoAd, 2).report();
                            if (MobiAdSdkInside.mobiLoadFullScreenVideoAdListener != null) {
                                MobiAdSdkInside.mobiLoadFullScreenVideoAdListener.onFullScreenVideoError(msg);
                            }
                        }

                        @Override
                        public void onSuccess(String msg) {
                            fullScreenVideoIsloading = false;
                            new AdReport(fullScreenVideoAd, 1).report();
                            if (MobiAdSdkInside.mobiLoadFullScreenVideoAdListener != null) {
                                MobiAdSdkInside.mobiLoadFullScreenVideoAdListener.onFullScreenVideoLoaded("全屏视频缓存成功");
                            }
                        }
                    });
                } else {
                    fullScreenVideoIsloading = false;
                    new AdReport(fullScreenVideoAd, 2).report();
                    if (MobiAdSdkInside.mobiLoadFullScreenVideoAdListener != null) {
                        MobiAdSdkInside.mobiLoadFullScreenVideoAdListener.onFullScreenVideoError("暂无广告数据");
                    }
                }
            }
        });
    }

    /**
     * 显示全屏视频广告
     */
    public void showFullScreenVideoAd(Activity activity, MobiShowFullScreenVideoAdListener mobiShowFullScreenVideoAdListener) {

        // Guards match showRewardVideoAd: null listener or activity only logs, and showing
        // requires a completed activation.
        if (mobiShowFullScreenVideoAdListener == null) {
            Logger.d("mobiShowFullScreenVideoAdListener为空");
            return;
        }

        if (activity == null) {
            Logger.d("showFullScreenActivity为空");
            return;
        }

        if (mobiAdSdkInside == null || MobiAdSdkHelper.activateResponse == null) {
            mobiShowFullScreenVideoAdListener.onVideoError("SDK未初始化完成");
            return;
        }

        if (fullScreenVideoIsShowing) {
            mobiShowFullScreenVideoAdListener.onVideoError("全屏视屏正在播放");
            return;
        }

        // Passed to FullScreenVideoViewActivity under the same "bundle" and "ad" keys, then
        // cleared so a fresh load may start during playback.
        if (fullScreenVideoAd != null && !fullScreenVideoIsloading) {
            fullScreenVideoIsShowing = true;
            MobiAdSdkInside.mobiShowFullScreenVideoAdListener = mobiShowFullScreenVideoAdListener;
            showFullScreenActivity = activity;
            Intent intent = new Intent(showFullScreenActivity, FullScreenVideoViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("ad", fullScreenVideoAd);
            intent.putExtra("bundle", bundle);
            activity.startActivity(intent);
            fullScreenVideoAd = null;
        } else {
            mobiShowFullScreenVideoAdListener.onVideoError("全屏视屏未加载完成，请稍后播放！");
        }
    }

    /**
     * 加载插屏广告
     */
    public void loadInterstitialAd(Activity activity, MobiAdSlot mobiAdSlot, MobiLoadInterstitialAdListener mobiLoadInterstitialAdListener) {

        // Interstitials use their own throttle, and invalid arguments report through the listener
        // when one exists.
        if (!ClickGuard.getInstance().canClickInterstitial()) {
            Logger.i("插屏广告-重复点击");
            return;
        }

        if (mobiLoadInterstitialAdListener == null || mobiAdSlot == null || activity == null) {
            if (mobiLoadInterstitialAdListener != null) {
                mobiLoadInterstitialAdListener.onInterstitialError("参数异常");
            }
            return;
        }

        if (mobiAdSdkInside == null) {
            mobiLoadInterstitialAdListener.onInterstitialError("SDK初始化异常");
            return;
        }

        // The listener was checked non-null above, so the activation failure calls it directly.
        if (MobiAdSdkHelper.activateResponse == null) {
            MobiAdSdkHelper.getMobiAdSdkHelp().activate(appId, appKey, orientation, new ActivateCallBack() {
                @Override
                public void onActivate() {
                    loadInterstitialAd2(activity, mobiAdSlot, mobiLoadInterstitialAdListener);
                }

                @Override
                public void onFailure(int code, String msg) {
                    mobiLoadInterstitialAdListener.onInterstitialError("SDK激活失败");
                }
            });
        } else {
            loadInterstitialAd2(activity, mobiAdSlot, mobiLoadInterstitialAdListener);
        }

    }

    /**
     * A cached interstitial is answered with onInterstitialLoaded at once, without a network
     * request.
     */
    public void loadInterstitialAd2(Activity activity, MobiAdSlot mobiAdSlot, MobiLoadInterstitialAdListener mobiLoadInterstitialAdListener) {

        if (interstitialIsloading) {
            mobiLoadInterstitialAdListener.onInterstitialError("插屏广告正在加载中！");
            return;
        }

        if (interstitialAd != null) {
            mobiLoadInterstitialAdListener.onInterstitialLoaded();
            return;
        }

        // Set before the fields are stored; both callbacks clear it as their first step.
        interstitialIsloading = true;

        interstitialActivity = activity;
        mobiAdSdkInside.interstitialAdSlot = mobiAdSlot;
        mobiAdSdkInside.mobiLoadInterstitialAdListener = mobiLoadInterstitialAdListener;
        String senseId = mobiAdSdkInside.interstitialAdSlot.getSenseId();
        Logger.i("插屏广告位ID：" + senseId);
        // senseId is read through the slot just stored on the singleton, which is the argument of
        // this call.
        MobiAdSdkHelper.getMobiAdSdkHelp().getAdList(senseId, AdEventType.TYPE_4, new LoadAdCallBack() {
            @Override
            public void onFailure(int code, String msg) {
                interstitialIsloading = false;
                // interstitialAd was null when this load began, so failure reports here normally
                // carry null.
                new AdReport(interstitialAd, 2).report();
                onInterstitialAdLoadfail("暂无广告数据");
            }

            @Override
            public void onSuccess(List<Ad> ads) {
                interstitialIsloading = false;
                if (ads != null) {
                    Ad ad = MobiAdSdkHelper.getMobiAdSdkHelp().getAdFormAdList(ads, AdEventType.TYPE_4);
                    if (ad != null) {
                        // Only an ad chosen by getAdFormAdList is cached; it then stays until
                        // onInterstitialAdClose clears it.
                        interstitialAd = ad;
                        new AdReport(interstitialAd, 1).report();
                        onInterstitialAdLoaded();
                    } else {
                        new AdReport(interstitialAd, 2).report();
                        onInterstitialAdLoadfail("暂无广告数据");
                    }
                } else {
                    new AdReport(interstitialAd, 2).report();
                    onInterstitialAdLoadfail("暂无广告数据");
                }
            }
        });
    }


    /**
     * Posts the loaded callback to the UI thread of the stored activity when one exists, otherwise
     * calls it on the current thread.
     */
    public void onInterstitialAdLoaded() {
        if (mobiAdSdkInside.mobiLoadInterstitialAdListener != null) {
            if (interstitialActivity != null) {
                interstitialActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mobiAdSdkInside.mobiLoadInterstitialAdListener.onInterstitialLoaded();
                    }
                });
            } else {
                mobiAdSdkInside.mobiLoadInterstitialAdListener.onInterstitialLoaded();
            }

        }
    }

    /**
     * The failure callback is not posted to the UI thread and runs on whatever thread invoked it.
     */
    public void onInterstitialAdLoadfail(String info) {
        if (mobiAdSdkInside.mobiLoadInterstitialAdListener != null) {
            mobiAdSdkInside.mobiLoadInterstitialAdListener.onInterstitialError(info);
        }
    }

    /**
     * Unlike the video checks, this tests the showing flag, because the interstitial stays cached
     * while it is on screen.
     */
    public boolean interstitialAdIsReady() {
        return mobiAdSdkInside != null && interstitialAd != null && !interstitialAdIsShowing;
    }


    /**
     * 显示插屏广告
     */
    public void showInterstitialAd(Activity activity, MobiShowInterstitialAdListener mobiShowInterstitialAdListener) {
        // The order of checks is activity, then loading, then showing, then missing ad; each
        // failure goes to onAdShowError.
        if (activity == null) {
            if (mobiShowInterstitialAdListener != null) {
                Logger.i("开始加载插屏数据：参数异常");
                mobiShowInterstitialAdListener.onAdShowError("参数异常");
            }
            return;
        }

        if (interstitialIsloading) {
            Logger.i("开始加载插屏数据：插屏广告正在加载中");
            mobiShowInterstitialAdListener.onAdShowError("插屏广告正在加载中");
            return;
        }

        if (interstitialAdIsShowing) {
            Logger.i("开始加载插屏数据：插屏广告正在显示中");
            mobiShowInterstitialAdListener.onAdShowError("插屏广告正在显示中");
            return;
        }

        if (interstitialAd == null) {
            Logger.i("开始加载插屏数据：插屏广告加载失败");
            mobiShowInterstitialAdListener.onAdShowError("插屏广告加载失败");
            return;
        }

        // The ad is not cleared here but in onInterstitialAdClose, so while it shows
        // interstitialAdIsReady is false and a new load only reports the ad on screen as loaded.
        showInterstitialActivity = activity;
        mobiAdSdkInside.mobiShowInterstitialAdListener = mobiShowInterstitialAdListener;
        interstitialAdIsShowing = true;
        // InterstitialActivity receives the ad under the same "bundle" and "ad" keys as the video
        // activities.
        Intent intent = new Intent(showInterstitialActivity, InterstitialActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("ad", interstitialAd);
        intent.putExtra("bundle", bundle);
        Logger.i("开始加载插屏数据：startActivity");
        showInterstitialActivity.startActivity(intent);
    }

    /**
     * Close clears the showing flag, the cached ad, the load listener and the activity, then
     * notifies and drops the show listener, so the next cycle must register both listeners again.
     */
    public void onInterstitialAdClose() {
        interstitialAdIsShowing = false;
        interstitialAd = null;
        mobiAdSdkInside.mobiLoadInterstitialAdListener = null;
        showInterstitialActivity = null;
        if (mobiAdSdkInside.mobiShowInterstitialAdListener != null) {
            mobiAdSdkInside.mobiShowInterstitialAdListener.onInterstitialClose();
            mobiAdSdkInside.mobiShowInterstitialAdListener = null;
        }

    }

    /**
     * Click and show forward to the show listener only, and are ignored after close has cleared
     * it.
     */
    public void onInterstitialAdClick() {
        if (mobiAdSdkInside.mobiShowInterstitialAdListener != null) {
            mobiAdSdkInside.mobiShowInterstitialAdListener.onInterstitialClick();
        }
    }

    public void onInterstitialAdShow() {
        if (mobiAdSdkInside.mobiShowInterstitialAdListener != null) {
            mobiAdSdkInside.mobiShowInterstitialAdListener.onInterstitialShow();
        }
    }


    /**
     * 开屏广告加载
     */
    public void loadSplashAd(Activity activity, MobiAdSlot mobiAdSlot, MobiSplashAdListener mobiSplashAdListener) {

        // Splash has its own throttle; invalid arguments report through the listener when one
        // exists.
        if (!ClickGuard.getInstance().canClickSplash()) {
            Logger.i("开屏广告-重复点击");
            return;
        }

        if (mobiSplashAdListener == null || mobiAdSlot == null || activity == null) {
            if (mobiSplashAdListener != null) {
                mobiSplashAdListener.onSplashError("参数异常");
            }
            return;
        }

        if (mobiAdSdkInside == null) {
            mobiSplashAdListener.onSplashError("SDK初始化异常");
            return;
        }

        // Activation failure reaches the splash listener, and the splash loading flag is never set
        // on this path.
        if (MobiAdSdkHelper.activateResponse == null) {
            MobiAdSdkHelper.getMobiAdSdkHelp().activate(appId, appKey, orientation, new ActivateCallBack() {
                @Override
                public void onActivate() {
                    loadSplashAd2(activity, mobiAdSlot, mobiSplashAdListener);
                }

                @Override
                public void onFailure(int code, String msg) {
                    if (mobiSplashAdListener != null) {
                        mobiSplashAdListener.onSplashError("SDK激活失败");
                    }
                }
            });
        } else {
            loadSplashAd2(activity, mobiAdSlot, mobiSplashAdListener);
        }

    }

    /**
     * splashAdIsloading stays true through loading and display until a failure path or
     * onSplashAdClose clears it, so a second splash request while one is on screen is refused.
     */
    public void loadSplashAd2(Activity activity, MobiAdSlot mobiAdSlot, MobiSplashAdListener mobiSplashAdListener) {
        if (splashAdIsloading) {
            if (mobiSplashAdListener != null) {
                mobiSplashAdListener.onSplashError("开屏广告显示中");
            }
            return;
        }

        splashAdIsloading = true;

        // Any previous splash view is destroyed before the new request, even if that request later
        // fails.
        if (mobiSplashView != null) {
            mobiSplashView.destory();
            mobiSplashView = null;
        }

        // Stored in fields because the callback builds the view from these values, not from the
        // arguments.
        mobiAdSdkInside.splashAdSlot = mobiAdSlot;
        MobiAdSdkInside.mobiSplashAdListener = mobiSplashAdListener;
        splashActivity = activity;
        String senseId = mobiAdSlot.getSenseId();
        Logger.i("Banner广告位ID：" + senseId);
        MobiAdSdkHelper.getMobiAdSdkHelp().getAdList(senseId, AdEventType.TYPE_1, new LoadAdCallBack() {
            @Override
            public void onFailure(int code, String msg) {
                new AdReport(null, 2).report();
                splashAdIsloading = false;
                if (MobiAdSdkInside.mobiSplashAdListener != null) {
                    MobiAdSdkInside.mobiSplashAdListener.onSplashError("开屏广告加载失败！");
                }
            }

            @Override
            public void onSuccess(List<Ad> ads) {
                if (ads != null) {
                    Ad ad = MobiAdSdkHelper.getMobiAdSdkHelp().getAdFormAdList(ads, AdEventType.TYPE_1);
                    if (ad != null) {
                        new AdReport(ad, 1).report();
                        // The view is created first, then the slot's container is emptied and
                        // given the view before show(ad) renders it.
                        mobiSplashView = new MobiSplashView(MobiAdSdkInside.splashActivity, mobiAdSdkInside.splashAdSlot, MobiAdSdkInside.mobiSplashAdListener);
                        ViewGroup container = mobiAdSdkInside.splashAdSlot.getViewGroup();
                        if (container != null) {
                            container.removeAllViews();
                            container.addView(mobiSplashView);
                            mobiSplashView.show(ad);
                        } else {
                            new AdReport(ad, 2).report();
                            splashAdIsloading = false;
                            if (MobiAdSdkInside.mobiSplashAdListener != null) {
                                MobiAdSdkInside.mobiSplashAdListener.onSplashError("传入显示BannerView的容器不能为空");
                            }
                        }
                    } else {
                        Log.i("melteFenSdk", "显示开屏广告-1");
                        new AdReport(ad, 2).report();
                        splashAdIsloading = false;
                        if (MobiAdSdkInside.mobiSplashAdListener != null) {
                            MobiAdSdkInside.mobiSplashAdListener.onSplashError("暂无广告数据");
                        }
                    }
                } else {
                    new AdReport(null, 2).report();
                    splashAdIsloading = false;
                    if (MobiAdSdkInside.mobiSplashAdListener != null) {
                        MobiAdSdkInside.mobiSplashAdListener.onSplashError("暂无广告数据");
                    }
                }
            }
        });


    }

    /**
     * Clears the loading flag so the next loadSplashAd2 is accepted, then forwards close.
     */
    public void onSplashAdClose(){
        splashAdIsloading = false;
        if (mobiSplashAdListener != null) {
            mobiSplashAdListener.onSplashClose();
        }
    }


    /**
     * 加载原生模板广告
     */
    public void loadNativeExpressAd(MobiAdSlot mobiAdSlot, MobiLoadNativeExpressAdListener mobiLoadNativeExpressAdListener) {

        // The listener may be null on this path, so every callback below checks it first.
        if (!ClickGuard.getInstance().canClickNativeExpress()) {
            Logger.i("原生模块广告-重复点击");
            return;
        }

        if (mobiAdSlot == null) {
            if (mobiLoadNativeExpressAdListener != null) {
                mobiLoadNativeExpressAdListener.onNativeExpressError("参数异常");
            }
            return;
        }

        if (mobiAdSdkInside == null) {
            if (mobiLoadNativeExpressAdListener != null) {
                mobiLoadNativeExpressAdListener.onNativeExpressError("SDK初始化异常");
            }
            return;
        }

        if (MobiAdSdkHelper.activateResponse == null) {
            MobiAdSdkHelper.getMobiAdSdkHelp().activate(appId, appKey, orientation, new ActivateCallBack() {
                @Override
                public void onActivate() {
                    loadNativeExpressAd2(mobiAdSlot, mobiLoadNativeExpressAdListener);
                }

                @Override
                public void onFailure(int code, String msg) {
                    // Activation failure also drops any cached native ad.
                    nativeExpressAd = null;
                    if (mobiLoadNativeExpressAdListener != null) {
                        mobiLoadNativeExpressAdListener.onNativeExpressError("SDK激活失败");
                    }
                }
            });
        } else {
            loadNativeExpressAd2(mobiAdSlot, mobiLoadNativeExpressAdListener);
        }
    }

    /**
     * Busy and cached cases are answered at once: busy as an error, cached as loaded, with no new
     * request in either case.
     */
    public void loadNativeExpressAd2(MobiAdSlot mobiAdSlot, MobiLoadNativeExpressAdListener mobiLoadNativeExpressAdListener) {

        if (nativeExpressIsloading) {
            if (mobiLoadNativeExpressAdListener != null) {
                mobiLoadNativeExpressAdListener.onNativeExpressError("模板广告正在加载中");
            }
            return;
        }

        if (nativeExpressAd != null) {
            if (mobiLoadNativeExpressAdListener != null) {
                mobiLoadNativeExpressAdListener.onNativeExpressLoaded();
            }
            return;
        }

        // The flag is static, so it is shared by every instance.
        nativeExpressIsloading = true;

        mobiAdSdkInside.loadNativeExpressAdSlot = mobiAdSlot;
        MobiAdSdkInside.mobiLoadNativeExpressAdListener = mobiLoadNativeExpressAdListener;
        String senseId = mobiAdSlot.getSenseId();
        Logger.i("原生模板广告位ID：" + senseId);
        MobiAdSdkHelper.getMobiAdSdkHelp().getAdList(senseId, AdEventType.TYPE_3, new LoadAdCallBack() {
            @Override
            public void onFailure(int code, String msg) {
                // The failure report carries the previously cached ad, if any, before the cache is
                // cleared.
                new AdReport(nativeExpressAd, 2).report();
                nativeExpressAd = null;
                nativeExpressIsloading = false;
                if (MobiAdSdkInside.mobiLoadNativeExpressAdListener != null) {
                    MobiAdSdkInside.mobiLoadNativeExpressAdListener.onNativeExpressError("暂无广告数据");
                }
            }

            @Override
            public void onSuccess(List<Ad> ads) {
                // The flag is cleared before the result is examined, so every success path below
                // leaves it false.
                nativeExpressIsloading = false;
                if (ads != null) {
                    Ad ad = MobiAdSdkHelper.getMobiAdSdkHelp().getAdFormAdList(ads, AdEventType.TYPE_3);
                    if (ad != null) {
                        // Cached until showNativeExpressAd consumes it.
                        nativeExpressAd = ad;
                        new AdReport(nativeExpressAd, 1).report();
                        if (MobiAdSdkInside.mobiLoadNativeExpressAdListener != null) {
                            MobiAdSdkInside.mobiLoadNativeExpressAdListener.onNativeExpressLoaded();
                        }
                    } else {
                        new AdReport(nativeExpressAd, 2).report();
                        nativeExpressAd = null;
                        if (MobiAdSdkInside.mobiLoadNativeExpressAdListener != null) {
                            MobiAdSdkInside.mobiLoadNativeExpressAdListener.onNativeExpressError("暂无广告数据");
                        }
                    }
                } else {
                    new AdReport(nativeExpressAd, 2).report();
                    nativeExpressAd = null;
                    if (MobiAdSdkInside.mobiLoadNativeExpressAdListener != null) {
                        MobiAdSdkInside.mobiLoadNativeExpressAdListener.onNativeExpressError("暂无广告数据");
                    }
                }
            }
        });
    }


    /**
     * 显示原生模板广告
     */
    public void showNativeExpressAd(Activity activity, MobiAdSlot mobiAdSlot, MobiShowNativeExpressAdListener mobiShowNativeExpressAdListener) {


        // The current view is closed before the arguments are checked, so even a rejected call
        // removes an ad already on screen.
        if (mobiNativeExpressView != null) {
            mobiNativeExpressView.closeAd();
            mobiNativeExpressView = null;
        }

        if (activity == null || mobiShowNativeExpressAdListener == null) {
            if (mobiShowNativeExpressAdListener != null) {
                mobiShowNativeExpressAdListener.onNativeExpressShowError("参数异常");
            }
            return;
        }

        // Loading is checked before the cache, so a request in flight reports as loading, not as
        // missing.
        if (nativeExpressIsloading) {
            mobiShowNativeExpressAdListener.onNativeExpressShowError("原生模板广告正在加载中");
            return;
        }
        if (nativeExpressAd == null) {
            mobiShowNativeExpressAdListener.onNativeExpressShowError("原生模板广告加载失败");
            return;
        }

        nativeExpressIsShowing = true;
        nativeExpressShowActivity = activity;
        MobiAdSdkInside.mobiShowNativeExpressAdListener = mobiShowNativeExpressAdListener;
        // The view gets the slot passed to this call, not the one stored by the load.
        mobiNativeExpressView = new MobiNativeExpressView(nativeExpressShowActivity, mobiAdSlot, MobiAdSdkInside.mobiShowNativeExpressAdListener);
        mobiNativeExpressView.show(nativeExpressAd);
        Logger.i("showNativeExpressAd show");
        // Cleared once shown, so the next load fetches a fresh ad.
        nativeExpressAd = null;

    }

    /**
     * Clears the static activity and showing flag and the view on the singleton before forwarding
     * close.
     */
    public void onNativeExpressAdclose() {
        nativeExpressIsShowing = false;
        nativeExpressShowActivity = null;
        mobiAdSdkInside.mobiNativeExpressView = null;
        if (mobiShowNativeExpressAdListener != null) {
            mobiShowNativeExpressAdListener.onNativeExpressClose();
        }
    }


    /**
     * 加载悬浮广告
     */
    public void loadSuspendAd(Activity activity, MobiSuspendingAdSlot mobiSuspendingAdSlot, MobiSuspendingAdListener mobiSuspendAdListener) {

        // Calls the same canClick check as loadInnerAd and loadBannerAd.
        if (!ClickGuard.getInstance().canClick()) {
            Logger.i("悬浮广告-重复点击");
            return;
        }

        if (mobiSuspendAdListener == null || mobiSuspendingAdSlot == null || activity == null) {
            if (mobiSuspendAdListener != null) {
                mobiSuspendAdListener.onSuspendingAdError("参数异常");
            }
            return;
        }

        if (mobiAdSdkInside == null) {
            mobiSuspendAdListener.onSuspendingAdError("SDK初始化异常");
            return;
        }

        // Stored before activation because loadSuspendAd2 takes no arguments and reads these
        // fields later.
        suspendActivty = activity;
        this.suspendAdSlot = mobiSuspendingAdSlot;
        this.mobiSuspendAdListener = mobiSuspendAdListener;

        if (MobiAdSdkHelper.activateResponse == null) {
            MobiAdSdkHelper.getMobiAdSdkHelp().activate(appId, appKey, orientation, new ActivateCallBack() {
                @Override
                public void onActivate() {
                    loadSuspendAd2();
                }

                @Override
                public void onFailure(int code, String msg) {
                    // Reads the listener through the singleton, which this call has just set to
                    // its argument.
                    mobiAdSdkInside.mobiSuspendAdListener.onSuspendingAdError("SDK激活失败");
                }
            });
        } else {
            loadSuspendAd2();
        }
    }

    /**
     * Like loadInnerAd2, it uses whatever slot and activity are stored and reports an error when
     * either is null.
     */
    public void loadSuspendAd2() {

        if (suspendAdSlot != null && suspendActivty != null) {
            String senseId = mobiAdSdkInside.suspendAdSlot.getSenseId();
            Logger.i("悬浮广告位ID：" + senseId);
            MobiAdSdkHelper.getMobiAdSdkHelp().getAdList(senseId, AdEventType.TYPE_8, new LoadAdCallBack() {
                @Override
                public void onFailure(int code, String msg) {
                    if (mobiSuspendAdListener != null) {
                        mobiSuspendAdListener.onSuspendingAdError("暂无广告数据");
                    }
                }

                @Override
                public void onSuccess(List<Ad> ads) {
                    // A null list, or an activity cleared since the request, ends in the same
                    // no-data error.
                    if (ads == null || suspendActivty == null) {
                        if (mobiSuspendAdListener != null) {
                            mobiSuspendAdListener.onSuspendingAdError("暂无广告数据");
                        }
                        return;
                    }
                    if (ads.size() > 0) {
                        // Only the first ad of the list is used; it is kept in the static
                        // suspengAd, and FloatWindowService is started with action
                        // "action_follow_touch" from the application context. The listener is not
                        // told of success here.
                        suspengAd = ads.get(0);
                        Intent intent = new Intent(suspendActivty.getApplicationContext(), FloatWindowService.class);
                        intent.setAction("action_follow_touch");
                        suspendActivty.startService(intent);
                    } else {
                        if (mobiSuspendAdListener != null) {
                            mobiSuspendAdListener.onSuspendingAdError("暂无广告数据");
                        }
                    }
                }
            });
        } else {
            if (mobiSuspendAdListener != null) {
                mobiSuspendAdListener.onSuspendingAdError("加载失败：参数为空");
            }
        }

    }


}
