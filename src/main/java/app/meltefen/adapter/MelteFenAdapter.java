/*
 * Base class for per-network ad adapters that stores, for each ad format, the Activity,
 * MelteFenSlot and listeners passed to its load and show calls. The fields are public, so
 * subclasses and callers read them directly. The load and show methods only record their
 * arguments, and a later call replaces the earlier values. Close methods null the activity and
 * listeners, and most of them also call destory() on the stored slots. Interstitial, reward video
 * and full-screen video keep separate load-time and show-time fields, and subclasses report
 * readiness through the three abstract is...Ready methods.
 */
package app.meltefen.adapter;

import android.app.Activity;
import android.content.Context;

import com.meltefen.ad.module.MelteFenSlot;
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

public abstract class MelteFenAdapter {
    public Context context;
    public String adAppId;
    public String adAppKey;

    /**
     * Load-time and show-time values live in separate fields, so a show call with a different
     * activity or slot does not overwrite what the load call stored.
     */
    public Activity interstitialActivity;
    public Activity showInterstitialActivity;
    public MelteFenSlot interstitialMelteFenSlot;
    public MelteFenSlot showInterstitialMelteFenSlot;

    public AdLoadListener interstitialAdLoadListener;
    public NeoShowInterstitialAdListener neoShowInterstitialAdListener;
    public AdShowListener interstitialAdShowListener;

    public Activity rewardVideoActivity;
    public Activity showRewardVideoActivity;
    public MelteFenSlot rewardVideoMelteFenSlot;
    public MelteFenSlot showRewardVideoMelteFenSlot;

    public NeoShowRewardVideoAdListener neoShowRewardVideoAdListener;
    public AdVideoLoadListener adRewardVideoLoadListener;
    public AdVideoShowListener adRewardVideoShowListener;

    public Activity fullScreenVideoActivity;
    public Activity showFullScreenVideoActivity;
    public MelteFenSlot fullScreenMelteFenSlot;
    public MelteFenSlot showFullScreenMelteFenSlot;

    public NeoShowFullScreenVideoAdListener neoShowFullScreenVideoAdListener;
    public AdVideoLoadListener adFullScreenVideoLoadListener;
    public AdVideoShowListener adFullScreenVideoShowListener;

    public MelteFenSlot bannerMelteFenSlot;
    public Activity bannerActivity;
    public NeoBannerAdListener neoBannerAdListener;
    public AdShowListener bannerAdShowListener;

    public MelteFenSlot nativeMelteFenSlot;
    public Activity nativeActivity;
    public NeoNativeAdListener neoNativeAdListener;
    public AdShowListener nativeAdShowListener;

    public Activity showNativeExpressActivity;
    public MelteFenSlot showNativeExpressSlot;
    public Activity nativeExpressActivity;
    public MelteFenSlot nativeExpressMelteFenSlot;
    public NeoNativeExpressAdListener neoNativeExpressAdListener;
    public NeoShowNativeExpressListener neoShowNativeExpressListener;
    public AdShowListener nativeExpressAdShowListener;
    public AdLoadListener nativeExpressAdLoadListener;

    /**
     * These two listeners are static, so loadSplashAd and onSplashAdClose, although written
     * through this, change the value seen by every adapter instance.
     */
    static public NeoSplashAdListener neoSplashAdListener;

    static public AdShowListener splashAdShowListener;
    public Activity splashActivity;
    public MelteFenSlot splashMelteFenSlot;

    /**
     * Stores the values as given, with no checks. Unlike the other non-abstract methods, this one
     * is not synchronized.
     */
    public void init(Context context, String adAppId, String adAppKey) {
        this.context = context;
        this.adAppId = adAppId;
        this.adAppKey = adAppKey;
    }

    /**
     * Only records the arguments. The two listener assignments go to static fields shared by all
     * instances.
     */
    public synchronized void loadSplashAd(Activity activity, MelteFenSlot melteFenSlot, NeoSplashAdListener neoSplashAdListener, AdShowListener splashAdShowListener) {
        this.splashActivity = activity;
        this.splashMelteFenSlot = melteFenSlot;
        this.neoSplashAdListener = neoSplashAdListener;
        this.splashAdShowListener = splashAdShowListener;
    }

    /**
     * Listeners are cleared before the slot is destroyed, but splashMelteFenSlot itself stays
     * referenced after destory().
     */
    public synchronized void onSplashAdClose() {
        this.splashActivity = null;
        this.neoSplashAdListener = null;
        this.splashAdShowListener = null;
        if (this.splashMelteFenSlot != null) {
            this.splashMelteFenSlot.destory();
        }
    }

    /**
     * Clears the load-side activity and listener plus the show listener. The native express slots,
     * the load listener, and the show activity and listener from showNativeExpressAd keep their
     * references.
     */
    public synchronized void onNativeExpressAdClose() {
        this.nativeExpressActivity = null;
        this.neoNativeExpressAdListener = null;
        this.nativeExpressAdShowListener = null;
    }


    public synchronized void loadNativeAd(Activity activity, MelteFenSlot melteFenSlot, NeoNativeAdListener adListener, AdShowListener nativeAdShowListener) {
        this.nativeActivity = activity;
        this.nativeMelteFenSlot = melteFenSlot;
        this.neoNativeAdListener = adListener;
        this.nativeAdShowListener = nativeAdShowListener;
    }

    /**
     * Follows the same order as the splash close: references are cleared first, then the slot is
     * destroyed and stays referenced.
     */
    public synchronized void onNativeAdClose() {
        this.nativeActivity = null;
        this.neoNativeAdListener = null;
        this.nativeAdShowListener = null;
        if (this.nativeMelteFenSlot != null) {
            this.nativeMelteFenSlot.destory();
        }
    }

    /**
     * Load-side fields only. nativeExpressAdShowListener is set by showNativeExpressAd instead.
     */
    public synchronized void loadNativeExpressAd(Activity activity, MelteFenSlot melteFenSlot, NeoNativeExpressAdListener adListener, AdLoadListener adLoadListener) {
        this.nativeExpressActivity = activity;
        this.nativeExpressMelteFenSlot = melteFenSlot;
        this.neoNativeExpressAdListener = adListener;
        this.nativeExpressAdLoadListener = adLoadListener;
    }

    /**
     * Show-side values go into their own fields, except nativeExpressAdShowListener, which
     * onNativeExpressAdClose also clears.
     */
    public synchronized void showNativeExpressAd(Activity activity, MelteFenSlot melteFenSlot, NeoShowNativeExpressListener adListener, AdShowListener adshowListener) {
        this.showNativeExpressActivity = activity;
        this.showNativeExpressSlot = melteFenSlot;
        this.neoShowNativeExpressListener = adListener;
        this.nativeExpressAdShowListener = adshowListener;
    }

    /**
     * Has no show listener parameter; showRewardVideoAd fills those fields.
     */
    public synchronized void loadRewardVideoAd(Activity activity, MelteFenSlot melteFenSlot, AdVideoLoadListener adVideoLoadListener) {
        this.rewardVideoActivity = activity;
        this.rewardVideoMelteFenSlot = melteFenSlot;
        this.adRewardVideoLoadListener = adVideoLoadListener;

    }

    /**
     * Subclasses decide readiness; this class keeps no state that answers it.
     */
    public abstract boolean isRewardVideoReady();

    public synchronized void showRewardVideoAd(Activity activity, MelteFenSlot melteFenSlot, NeoShowRewardVideoAdListener adListener, AdVideoShowListener adVideoShowListener) {
        this.showRewardVideoActivity = activity;
        this.showRewardVideoMelteFenSlot = melteFenSlot;
        this.neoShowRewardVideoAdListener = adListener;
        this.adRewardVideoShowListener = adVideoShowListener;
    }

    /**
     * Destroys the load-time slot and the show-time slot, each only if it is non-null.
     * showRewardVideoActivity and both slot references are left as they are.
     */
    public synchronized void onRewardVideoAdClose() {
        this.rewardVideoActivity = null;
        this.adRewardVideoLoadListener = null;
        this.neoShowRewardVideoAdListener = null;
        this.adRewardVideoShowListener = null;
        if (this.rewardVideoMelteFenSlot != null) {
            this.rewardVideoMelteFenSlot.destory();
        }
        if (this.showRewardVideoMelteFenSlot != null) {
            this.showRewardVideoMelteFenSlot.destory();
        }
    }

    public synchronized void loadInterstitialAd(Activity activity, MelteFenSlot melteFenSlot, AdLoadListener adLoadListener) {
        this.interstitialActivity = activity;
        this.interstitialMelteFenSlot = melteFenSlot;
        this.interstitialAdLoadListener = adLoadListener;
    }

    public abstract boolean isInterstitialReady();

    public synchronized void showInterstitialAd(Activity activity, MelteFenSlot melteFenSlot, NeoShowInterstitialAdListener adListener, AdShowListener adShowListener) {
        this.showInterstitialActivity = activity;
        this.showInterstitialMelteFenSlot = melteFenSlot;
        this.neoShowInterstitialAdListener = adListener;
        this.interstitialAdShowListener = adShowListener;
    }

    /**
     * Clears both the load-side and show-side activity and listeners, then destroys both stored
     * slots. The slot fields keep their references after destory().
     */
    public synchronized void onInterstitialAdClose() {
        this.interstitialActivity = null;
        this.interstitialAdLoadListener = null;

        this.showInterstitialActivity = null;
        this.neoShowInterstitialAdListener = null;
        this.interstitialAdShowListener = null;

        if (this.interstitialMelteFenSlot != null) {
            this.interstitialMelteFenSlot.destory();
        }
        if (this.showInterstitialMelteFenSlot != null) {
            this.showInterstitialMelteFenSlot.destory();
        }
    }

    /**
     * This class has no full-screen close method, so these references stay until the next load
     * call replaces them.
     */
    public synchronized void loadFullScreenVideoAd(Activity activity, MelteFenSlot melteFenSlot, AdVideoLoadListener adLoadListener) {
        this.fullScreenVideoActivity = activity;
        this.fullScreenMelteFenSlot = melteFenSlot;
        this.adFullScreenVideoLoadListener = adLoadListener;
    }

    public abstract boolean isFullScreenVideoReady();

    /**
     * Stored separately from the load-time values in loadFullScreenVideoAd. As with loading,
     * nothing here clears them.
     */
    public synchronized void showFullScreenVideoAd(Activity activity, MelteFenSlot melteFenSlot, NeoShowFullScreenVideoAdListener neoShowFullScreenVideoAdListener, AdVideoShowListener adShowListener) {
        this.showFullScreenVideoActivity = activity;
        this.showFullScreenMelteFenSlot = melteFenSlot;
        this.neoShowFullScreenVideoAdListener = neoShowFullScreenVideoAdListener;
        this.adFullScreenVideoShowListener = adShowListener;
    }

    public synchronized void loadBannerAd(Activity activity, MelteFenSlot melteFenSlot, NeoBannerAdListener neoBannerAdListener, AdShowListener bannerAdShowListener) {
        this.bannerActivity = activity;
        this.bannerMelteFenSlot = melteFenSlot;
        this.neoBannerAdListener = neoBannerAdListener;
        this.bannerAdShowListener = bannerAdShowListener;
    }

    /**
     * bannerAdShowListener is not cleared here, and bannerMelteFenSlot stays referenced after
     * destory().
     */
    public synchronized void onBannerAdClose() {
        this.bannerActivity = null;
        this.neoBannerAdListener = null;
        if (this.bannerMelteFenSlot != null) {
            this.bannerMelteFenSlot.destory();
        }
    }
}
