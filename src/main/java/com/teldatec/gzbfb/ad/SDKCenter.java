/*
 * Connects the game script to the ad SDKs and to local notifications. init stores the Activity,
 * starts the notifications, and then starts the MelteFen and Mobi SDKs independently of each
 * other. Only MelteFen's success creates the ADHelper. Until then, the script's ad calls are
 * logged and dropped, and nativeAdIsShowing answers 0. Script calls are moved to the UI thread by
 * runWithAds. Results go back to the script as call strings evaluated through the engine's bridge.
 * The lifecycle methods forward to the ADHelper only once it exists.
 */
package com.teldatec.gzbfb.ad;

import android.content.res.Resources;
import android.util.Log;
import android.widget.Toast;

import com.fentalix.mobiadsdk.callback.ActivateCallBack;
import com.fentalix.mobiadsdk.config.AdConfig;
import com.fentalix.mobiadsdk.model.MobiAdSDK;
import com.meltefen.core.MelteFenSDK;
import com.meltefen.listener.InitializeListener;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * The game script's entry to the ads and the local notifications: it initialises the ad SDKs, owns
 * the ADHelper once MelteFen is ready, and calls back into the script through the engine's bridge.
 */
public class SDKCenter {
    // 需要在自己的环境下申请应用ID才行
    private static final String MELTEFEN_APP_ID = "YOUR_MELTEFEN_APP_ID";
    private static final String MELTEFEN_APP_KEY = "YOUR_MELTEFEN_APP_KEY";
    private static final String MOBI_APP_ID = "YOUR_MOBI_APP_ID";
    private static final String MOBI_APP_KEY = "YOUR_MOBI_APP_KEY";

    /**
     * Set true only by Mobi's activation callback and never reset in this class. It is
     * package-private, so other classes of this package can read it.
     */
    static boolean mGNAdSdkInited = false;    // Mobi（内推）SDK 是否已激活
    private static AppActivity sActivity = null;
    /**
     * Null until MelteFen reports success. The ad calls, nativeAdIsShowing and the lifecycle
     * methods check it for null first, so anything they receive earlier has no effect.
     */
    static ADHelper sADHelper = null;

    public static void init(final AppActivity activity) {
        sActivity = activity;
        LocalNotification.initLocalNotification(activity);
        MelteFenSDK.initSDK(activity.getApplication(), MELTEFEN_APP_ID, MELTEFEN_APP_KEY, new InitializeListener() {
            @Override
            public void onInitializeSuccess() {
                // ADHelper works with Views, so it is created and initialised on the UI thread,
                // whatever thread delivers this callback. initADObject must follow the constructor
                // before any ad call reaches it.
                activity.runOnUiThread(() -> {
                    sADHelper = new ADHelper(activity);
                    sADHelper.initADObject();
                });
            }

            @Override
            public void onFailure(int code, String message) {
                // On failure sADHelper stays null, so the ad calls remain no-ops for the rest of
                // the process; nothing here retries.
                Log.e("BL-CSKZ", "MelteFen init failed: " + code + " " + message);
            }
        });
        // Runs alongside the MelteFen start and does not wait for its result. The flag it sets
        // does not affect whether the ADHelper is created.
        MobiAdSDK.initSDK(activity, MOBI_APP_ID, MOBI_APP_KEY, AdConfig.VERTICAL, new ActivateCallBack() {
            @Override
            public void onActivate() {
                mGNAdSdkInited = true;
            }

            @Override
            public void onFailure(int code, String message) {
                Log.e("BL-CSKZ", "Mobi init failed: " + code + " " + message);
            }
        });
    }

    // ---- called by the game script (on the engine's thread) ----

    public static void showAdvert(final int adType, final String rewardType, final int adDistribution) {
        runWithAds(() -> sADHelper.showAdvert(adType, rewardType, adDistribution));
    }

    public static void hideAdvert(final int adType) {
        runWithAds(() -> sADHelper.hideAdvert(adType));
    }

    public static int nativeAdIsShowing() {
        // Answers on the caller's thread, without posting to the UI thread.
        return sADHelper == null ? 0 : sADHelper.nativeAdIsShowing();
    }

    public static void showNotification(String text1, String text2, int id, int seconds, int badgeNumber, boolean isSound) {
        LocalNotification.showNotification(text1, text2, id, seconds, badgeNumber, isSound);
    }

    public static void clearLocalNotification(int id) {
        LocalNotification.clearLocalNotification(id);
    }

    public static void clearAllLocalNotification() {
        LocalNotification.clearAllLocalNotification();
    }

    // ---- used by ADHelper and the renders ----

    static int dip2px(float dipValue) {
        // Rounds to the nearest pixel: at density 2.75, 10 dip gives 27.5 + 0.5 = 28.0, which the
        // cast turns into 28 px. It uses the system's display metrics, not the Activity's
        // resources.
        return (int) (dipValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /** Calls the script's global function with string arguments. */
    static void callLuaFunction(String function, String... args) {
        StringBuilder script = new StringBuilder(function).append('(');
        for (int i = 0; i < args.length; i++) {
            // Wraps each argument in double quotes and puts a comma before every argument but the
            // first. For example ("onAd", "1", "ok") becomes onAd("1","ok"), and no arguments give
            // onAd().
            script.append(i == 0 ? "" : ",").append('"').append(args[i]).append('"');
        }
        Cocos2dxJavascriptJavaBridge.evalString(script.append(')').toString());
    }

    static void showInToast(final String message) {
        // Posted to the UI thread, so it can be called from any thread. init must have set
        // sActivity before the first call.
        sActivity.runOnUiThread(() -> Toast.makeText(sActivity, message, Toast.LENGTH_SHORT).show());
    }

    // ---- the Activity's lifecycle ----

    public static void onResume() {
        if (sADHelper != null) {
            sADHelper.onResume();
        }
    }

    public static void onPause() {
        if (sADHelper != null) {
            sADHelper.onPause();
        }
    }

    public static void onDestroy() {
        if (sADHelper != null) {
            sADHelper.onDestroy();
        }
    }

    /** ADHelper touches Views: its calls run on the UI thread, once MelteFen is ready. */
    private static void runWithAds(Runnable call) {
        // Checked on the caller's thread. The posted Runnable reads sADHelper again when it runs
        // on the UI thread.
        if (sADHelper == null) {
            Log.e("BL-CSKZ", "ads are not ready yet");
            return;
        }
        sActivity.runOnUiThread(call);
    }
}
