/*
 * Static entry point for the ad SDK that forwards every call to MobiAdSdkInside: initSDK goes to
 * its static initSDK, and the other calls go to the instance returned by getMobiAdSdkInside().
 * Interstitial, full-screen video and reward video ads each have a separate load call, show call
 * and readiness check. Banner, inner, native express and splash ads are passed straight through.
 * The suspending, full-screen video and reward video loads first go through a PermissionHelper
 * request, and the real load runs only inside the permission callback. Those three methods
 * therefore return before any loading starts.
 */
package com.fentalix.mobiadsdk.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.fentalix.mobiadsdk.SuspengingAd.FloatWindowService;
import com.fentalix.mobiadsdk.bean.MobiAdSlot;
import com.fentalix.mobiadsdk.bean.MobiInnerAdSlot;
import com.fentalix.mobiadsdk.bean.MobiSuspendingAdSlot;
import com.fentalix.mobiadsdk.callback.ActivateCallBack;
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

import java.util.List;

import adlib.core.internal.util.permission.Permission;
import adlib.core.internal.util.permission.PermissionCallback;
import adlib.core.internal.util.permission.PermissionHelper;

public class MobiAdSDK {

    /**
     * The orientation and callback are passed on unchanged; this is the only call that reaches
     * MobiAdSdkInside statically rather than through its instance.
     */
    public static void initSDK(Context context, String appId, String appKey,int orientation,ActivateCallBack callBack) {
        MobiAdSdkInside.initSDK(context, appId, appKey,orientation,callBack);
    }

    public static void loadBannerAd(Activity act, final MobiAdSlot adSlot, final MobiBannerAdListener listener) {
        MobiAdSdkInside.getMobiAdSdkInside().loadBannerAd(act,adSlot,listener);
    }

    public static void loadInnerAd(Activity act,MobiInnerAdSlot adSlot,MobiInnerAdListener listener) {
        MobiAdSdkInside.getMobiAdSdkInside().loadInnerAd(act,adSlot,listener);
    }

    public static void loadInterstitialAd(Activity act,final MobiAdSlot adSlot, MobiLoadInterstitialAdListener listener) {
        MobiAdSdkInside.getMobiAdSdkInside().loadInterstitialAd(act,adSlot,listener);
    }

    /**
     * No readiness check happens here, so a caller can ask interstitialAdIsReady() before showing.
     */
    public static void showInterstitialAd(Activity activity, MobiShowInterstitialAdListener listener) {
        MobiAdSdkInside.getMobiAdSdkInside().showInterstitialAd(activity,listener);
    }

    public static boolean interstitialAdIsReady() {
        return MobiAdSdkInside.getMobiAdSdkInside().interstitialAdIsReady();
    }


    /**
     * This load takes no Activity; the Activity is supplied later to showNativeExpressAd along
     * with the same kind of slot.
     */
    public static void loadNativeExpressAd(final MobiAdSlot adSlot, final MobiLoadNativeExpressAdListener listener) {
        MobiAdSdkInside.getMobiAdSdkInside().loadNativeExpressAd(adSlot,listener);
    }

    public static void showNativeExpressAd(final Activity act,final MobiAdSlot adSlot, final MobiShowNativeExpressAdListener listener) {
        MobiAdSdkInside.getMobiAdSdkInside().showNativeExpressAd(act,adSlot,listener);
    }

    public static void loadSplashAd(final Activity act, final MobiAdSlot adSlot, final MobiSplashAdListener listener){
        MobiAdSdkInside.getMobiAdSdkInside().loadSplashAd(act,adSlot,listener);
    }

    /**
     * The method returns right after the permission request is issued. The ad loads later, from
     * onGranted, on the given Activity.
     */
    public static void loadSuspendAd(final Activity act,final MobiSuspendingAdSlot adSlot,final MobiSuspendingAdListener listener){
        // Request the needed permissions first, then load the ad
        PermissionCallback callback = new PermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean allGranted) {
                // This branch loads the suspending ad whatever allGranted says, so a partial grant
                // still reaches the loader; only the onDenied branch below can stop it.
                MobiAdSdkInside.getMobiAdSdkInside().loadSuspendAd(act, adSlot,listener);
            }

            @Override
            public void onDenied(List<String> permissions, boolean neverAsk) {
                if (neverAsk) {
                    // When neverAsk is true, the permission settings open and the listener
                    // is never told of the failure; only the plain refusal below reports an error.
                    PermissionHelper.gotoPermissionSettings(act);
                } else {
                    // After a plain refusal the ad is not loaded, and the listener receives a
                    // fixed error message through onSuspendingAdError.
                    listener.onSuspendingAdError("获取权限失败");
                }
            }

        };
        // The suspending ad asks for the SYSTEM_ALERT_WINDOW permission set, while both video loaders
        // ask for STORAGE; keep these in step with what each loader needs.
        PermissionHelper.with(act).permission(Permission.SYSTEM_ALERT_WINDOW).callback(callback);
    }


    /**
     * Only the floating window service is stopped, by an explicit Intent built from the
     * application context. Nothing in MobiAdSdkInside is cleared here.
     */
    public static void stopSuspendingWindow(Activity act){
        // 休眠广告停止方法
        act.stopService(new Intent(act.getApplicationContext(), FloatWindowService.class));
    }

    /**
     * The Activity is used only for the permission request and the settings screen. The video load
     * itself receives just the slot and the listener.
     */
    public static void loadFullScreenVideoAd(final Activity act, final MobiAdSlot adSlot, final MobiLoadFullScreenVideoAdListener listener){
        // Request the needed permissions first, then load the ad
        PermissionCallback callback = new PermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean allGranted) {
                // Video ads load only when every requested permission was granted; a partial grant
                // opens the permission settings instead, and the listener gets no callback.
                if (allGranted) {
                    // The call keeps the inner method's spelling, loadFullSreenVideoAd. The video
                    // is loaded but not shown; showFullScreenVideoAd does the showing.
                    MobiAdSdkInside.getMobiAdSdkInside().loadFullSreenVideoAd(adSlot, listener);
                } else {
                    PermissionHelper.gotoPermissionSettings(act);
                }
            }

            @Override
            public void onDenied(List<String> permissions, boolean neverAsk) {
                if (neverAsk) {
                    PermissionHelper.gotoPermissionSettings(act);
                } else {
                    // A plain refusal is reported through onFullScreenVideoError with a fixed
                    // message, and no load is attempted.
                    listener.onFullScreenVideoError("获取权限失败");
                }
            }

        };
        PermissionHelper.with(act).permission(Permission.STORAGE).callback(callback);
    }

    /**
     * Showing is separate from loading, and isFullScreenVideoAdReady() reports whether a loaded ad
     * can be shown.
     */
    public static void showFullScreenVideoAd(Activity act,MobiShowFullScreenVideoAdListener listener){
        MobiAdSdkInside.getMobiAdSdkInside().showFullScreenVideoAd(act,listener);
    }
    /**
     *waring:建议在onDestory中调用，除非确定不在把资源投入复用
     */
    public static void cleanAdCache(Activity act) {
        // Clearing goes through the static MobiAdSdkInside.destory with the given Activity, not
        // through the instance.
        MobiAdSdkInside.destory(act);
    }

    public static boolean isFullScreenVideoAdReady(){
        // The readiness answer comes from the inner isFullSreenVideoAdReady, spelled as it stands.
        return MobiAdSdkInside.getMobiAdSdkInside().isFullSreenVideoAdReady();
    }

    /**
     * Follows the same permission flow as loadFullScreenVideoAd: the reward video loads only when
     * every STORAGE permission is granted.
     */
    public static void loadRewardVideoAd(final Activity act, final MobiAdSlot adSlot, final MobiLoadRewardVideoAdListener listener){
        // Request the needed permissions first, then load the ad
        PermissionCallback callback = new PermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean allGranted) {
                if (allGranted) {
                    MobiAdSdkInside.getMobiAdSdkInside().loadRewardVideoAd(adSlot, listener);
                } else {
                    // A partial grant opens the permission settings, and the listener receives no
                    // callback.
                    PermissionHelper.gotoPermissionSettings(act);
                }
            }

            @Override
            public void onDenied(List<String> permissions, boolean neverAsk) {
                if (neverAsk) {
                    PermissionHelper.gotoPermissionSettings(act);
                } else {
                    // A plain refusal reaches the listener through onRewardVideoError with a fixed
                    // message.
                    listener.onRewardVideoError("获取权限失败");
                }
            }

        };
        PermissionHelper.with(act).permission(Permission.STORAGE).callback(callback);
    }

    /**
     * Showing is separate from loading; isRewardVideoAdReady() reports whether a loaded reward
     * video can be shown.
     */
    public static void showRewardVideoAd(Activity act,MobiShowRewardVideoAdListener listener){
        MobiAdSdkInside.getMobiAdSdkInside().showRewardVideoAd(act,listener);
    }

    public static boolean isRewardVideoAdReady(){
        return MobiAdSdkInside.getMobiAdSdkInside().isRewardVideoAdReady();
    }


}
