/*
 * Static facade over AdManager, with no state of its own. initSDK hands the context, app id, key
 * and callback to AdManager.init. Every other method gets the shared instance through
 * AdManager.peekInstance and calls the method of the same name on it, passing its arguments
 * unchanged. Readiness checks, teardown, loads and shows therefore all act on that one instance.
 * Loads take an Activity and a MelteFenSlot; full-screen, interstitial and reward video shows take
 * only the Activity, while the native express show also takes a slot.
 */
package com.meltefen.core;

import android.app.Activity;
import android.content.Context;

import com.meltefen.ad.module.MelteFenSlot;
import com.meltefen.listener.InitializeListener;
import com.meltefen.listener.NeoBannerAdListener;
import com.meltefen.listener.NeoLoadFullScreenVideoAdListener;
import com.meltefen.listener.NeoLoadInterstitialAdListener;
import com.meltefen.listener.NeoLoadRewardVideoAdListener;
import com.meltefen.listener.NeoNativeAdListener;
import com.meltefen.listener.NeoNativeExpressAdListener;
import com.meltefen.listener.NeoShowFullScreenVideoAdListener;
import com.meltefen.listener.NeoShowInterstitialAdListener;
import com.meltefen.listener.NeoShowNativeExpressListener;
import com.meltefen.listener.NeoShowRewardVideoAdListener;
import com.meltefen.listener.NeoSplashAdListener;

public class MelteFenSDK {
    /**
     * 广告SDK初始化接口
     * @param context 上下文
     * @param appId appID
     * @param appKey appKey
     * @param callback 初始化结果
     */
    public static void initSDK(Context context, String appId, String appKey, InitializeListener callback){
        // This is the only method here that does not go through peekInstance; the init result is
        // reported back through the listener passed to AdManager.init.
        AdManager.init(context, appId, appKey, callback);
    }

    /**
     * 全屏视频广告是否准备好
     */
    public static boolean FullScreenVideoIsReady() {
        // Takes no slot, so the instance answers for a single full-screen video state rather than
        // for a particular slot.
        return AdManager.peekInstance().isFullScreenVideoReady();
    }

    /**
     * 激励视频广告是否准备好
     */
    public static boolean rewardVideoIsReady() {
        return AdManager.peekInstance().isRewardVideoReady();
    }

    public static void destory(Activity activity) {
        // Teardown is a single call, clearInitListener on the shared instance, which is given the
        // activity.
        AdManager.peekInstance().clearInitListener(activity);
    }

    /**
     * 加载全屏视频广告
     */
    public static void loadFullScreenVideoAd(Activity activity, MelteFenSlot adSlot, NeoLoadFullScreenVideoAdListener neoLoadFullScreenVideoAdListener) {
        AdManager.peekInstance().loadFullScreenVideoAd(activity, adSlot, neoLoadFullScreenVideoAdListener);
    }

    public static void loadInterstitialAd(Activity activity, MelteFenSlot adSlot, NeoLoadInterstitialAdListener neoLoadInterstitialAdListener) {
        AdManager.peekInstance().loadInterstitialAd(activity, adSlot, neoLoadInterstitialAdListener);
    }

    /**
     * Private, unlike the other loaders, so outside callers can only reach the express variant
     * below.
     */
    private static void loadNativeAd(Activity activity, MelteFenSlot adSlot, NeoNativeAdListener neoNativeAdListener) {
        AdManager.peekInstance().loadNativeAd(activity, adSlot, neoNativeAdListener);
    }

    public static void loadNativeExpressAd(Activity activity, MelteFenSlot adSlot, NeoNativeExpressAdListener neoNativeExpressAdListener) {
        AdManager.peekInstance().loadNativeExpressAd(activity, adSlot, neoNativeExpressAdListener);
    }

    public static void loadRewardVideoAd(Activity activity, MelteFenSlot adSlot, NeoLoadRewardVideoAdListener neoLoadRewardVideoAdListener) {
        AdManager.peekInstance().loadRewardVideoAd(activity, adSlot, neoLoadRewardVideoAdListener);
    }

    public static void loadSplashAd(Activity activity, MelteFenSlot adSlot, NeoSplashAdListener neoSplashAdListener){
        AdManager.peekInstance().loadSplashAd(activity, adSlot, neoSplashAdListener);
    }

    /**
     * 加载Banner广告
     */
    public static void loadBannerAd(Activity activity, MelteFenSlot adSlot, NeoBannerAdListener neoBannerAdListener) {
        AdManager.peekInstance().loadBannerAd(activity, adSlot, neoBannerAdListener);
    }

    /**
     * 展示全屏视频广告
     */
    public static void showFullScreenVideoAd(Activity activity, NeoShowFullScreenVideoAdListener neoShowFullScreenVideoAdListener) {
        // No slot is passed, so which loaded ad is shown is decided by the shared instance, not
        // the caller.
        AdManager.peekInstance().showFullScreenVideoAd(activity, neoShowFullScreenVideoAdListener);
    }

    /**
     * 展示插屏广告
     */
    public static void showInterstitialAd(Activity activity, NeoShowInterstitialAdListener neoShowInterstitialAdListener) {
        AdManager.peekInstance().showInterstitialAd(activity, neoShowInterstitialAdListener);
    }

    /**
     * 展示原生模板广告
     */
    public static void showNativeExpressAd(Activity activity, MelteFenSlot adSlot, NeoShowNativeExpressListener neoShowNativeExpressListener) {
        // Unlike the other show methods, this one also takes a slot and forwards it unchanged.
        AdManager.peekInstance().showNativeExpressAd(activity, adSlot, neoShowNativeExpressListener);
    }

    /**
     * 展示激励视频广告
     */
    public static void showRewardVideoAd(Activity activity, NeoShowRewardVideoAdListener neoShowRewardVideoAdListener) {
        AdManager.peekInstance().showRewardVideoAd(activity, neoShowRewardVideoAdListener);
    }
}
