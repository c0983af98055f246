/*
 * Acts as every listener the neomobi adapters call and turns each callback into a string appended
 * to events, so tests can compare the whole sequence at once. load registers the load listener
 * and, according to the adapter's kind, its impression listener, then builds server and local
 * extras. It then moves the main looper on until a cache-loaded or load-error event appears among
 * the events recorded after the call began. A native ad gets its listener only when
 * onAdCacheLoaded hands it over. The static helpers reset the SDK, turn a started intent into a
 * running activity, and drive a video to its end.
 */
package com.meltefen.neomobiAdapter;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.media.MediaPlayer;
import android.widget.VideoView;

import com.anythink.banner.unitgroup.api.CustomBannerAdapter;
import com.anythink.banner.unitgroup.api.CustomBannerEventListener;
import com.anythink.core.api.ATBaseAdAdapter;
import com.anythink.core.api.ATCustomLoadListener;
import com.anythink.interstitial.unitgroup.api.CustomInterstitialAdapter;
import com.anythink.interstitial.unitgroup.api.CustomInterstitialEventListener;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.anythink.nativead.unitgroup.api.CustomNativeEventListener;
import com.anythink.rewardvideo.unitgroup.api.CustomRewardVideoAdapter;
import com.anythink.rewardvideo.unitgroup.api.CustomRewardVideoEventListener;
import com.anythink.splashad.unitgroup.api.CustomSplashAdapter;
import com.anythink.splashad.unitgroup.api.CustomSplashEventListener;
import com.fentalix.mobiadsdk.MobiAdSDKTest;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.StandInServer;
import support.Idle;

/**
 * Plays TopOn's part for the neomobi adapters: it gives an adapter its listeners, loads it with the
 * server extras TopOn's configuration holds, and records every callback in order.
 */
public class TopOnHost implements ATCustomLoadListener, CustomBannerEventListener, CustomSplashEventListener,
        CustomInterstitialEventListener, CustomRewardVideoEventListener, CustomNativeEventListener {

    /**
     * Tests read and clear this list. Each entry is the callback's name, with the message added
     * for error callbacks and the tag " (native)" added for the two native callbacks.
     */
    final List<String> events = new ArrayList<>();
    final boolean print;
    /**
     * Set by onAdCacheLoaded when it receives at least one ad. It stays null until a native load
     * and keeps its last value across later loads.
     */
    CustomNativeAd nativeAd;

    TopOnHost(boolean print) {
        this.print = print;
    }

    /** Mobi as a new process has it, pointed at the stand-in server. */
    static void freshMobi(Application app, StandInServer server) {
        // Both storage permissions are granted on the application's shadow before MobiAdSDKTest
        // resets the SDK for the server.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MobiAdSDKTest.freshProcess(app, server);
    }

    /** Loads the adapter as TopOn does and waits for its load result. */
    void load(ATBaseAdAdapter adapter, Context context, String unitId, String type) {
        adapter.setLoadListener(this);
        // Each kind registers through its own method name. A native adapter matches none of these
        // branches; its listener is set in onAdCacheLoaded instead.
        if (adapter instanceof CustomBannerAdapter) {
            ((CustomBannerAdapter) adapter).setImpressionEventListener(this);
        } else if (adapter instanceof CustomSplashAdapter) {
            ((CustomSplashAdapter) adapter).setImpressionListener(this);
        } else if (adapter instanceof CustomInterstitialAdapter) {
            ((CustomInterstitialAdapter) adapter).setImpressListener(this);
        } else if (adapter instanceof CustomRewardVideoAdapter) {
            ((CustomRewardVideoAdapter) adapter).setImpressionListener(this);
        }
        // The same appid, appkey and orientation values go to every load. The type key is added
        // only when type is non-null, so banner, splash, native and reward loads here carry no
        // type.
        Map<String, Object> serverExtra = new HashMap<>();
        serverExtra.put("appid", "mobi-app");
        serverExtra.put("appkey", "mobi-key");
        serverExtra.put("unitId", unitId);
        serverExtra.put("orientation", "1");
        if (type != null) {
            serverExtra.put("type", type);
        }
        // Every load receives the same requested size, 300 by 200.
        Map<String, Object> localExtra = new HashMap<>();
        localExtra.put("key_width", 300);
        localExtra.put("key_height", 200);
        // from marks where this load's events begin, so a result left by an earlier load is not
        // taken for this one. With three events already recorded, for example, only index 3 onward
        // is checked.
        int from = events.size();
        adapter.loadCustomNetworkAd(context, serverExtra, localExtra);
        Idle.until(() -> {
            // A substring test on the joined list also matches error entries, which carry their
            // message after the name.
            String result = events.subList(from, events.size()).toString();
            return result.contains("onAdCacheLoaded") || result.contains("onAdLoadError");
        }, "load of " + unitId);
    }

    /** Opens the screen the ad started from the given activity. */
    static <T extends Activity> ActivityController<T> open(Activity from, Class<T> screen) {
        // getNextStartedActivity removes the intent it returns, so each show should be followed by
        // exactly one call here.
        return Robolectric.buildActivity(screen, shadowOf(from).getNextStartedActivity()).setup();
    }

    /** The player gets the cached video ready (10 s) and plays it to its end. */
    static void playToEnd(VideoView video, String path) {
        // prepared returns the player made ready on the cached file. Passing it to the listener
        // the VideoView holds runs the ad's own end-of-video handling.
        MediaPlayer player = MobiAdSDKTest.prepared(video, path);
        shadowOf(video).getOnCompletionListener().onCompletion(player);
    }

    void on(String event) {
        events.add(event);
        // Printing is extra; the event is always recorded first.
        if (print) {
            System.out.println("TopOn <- " + event);
        }
    }

    @Override
    public void onAdDataLoaded() {
        on("onAdDataLoaded");
    }

    @Override
    public void onAdCacheLoaded(CustomNativeAd... ads) {
        // Only native loads pass ads. Other kinds call with an empty array, which leaves nativeAd
        // unchanged.
        if (ads.length > 0) {
            nativeAd = ads[0];
            // The listener is set before the load event is recorded, so clicks made after load
            // returns reach this host.
            nativeAd.setEventListener(this);
        }
        on("onAdCacheLoaded");
    }

    @Override
    public void onAdLoadError(String code, String msg) {
        // Only the message is kept. An empty-context load, for example, is recorded as
        // "onAdLoadError neomobi parameter is empty.".
        on("onAdLoadError " + msg);
    }

    @Override
    public void onBannerAdShow() {
        on("onBannerAdShow");
    }

    @Override
    public void onBannerAdClicked() {
        on("onBannerAdClicked");
    }

    @Override
    public void onBannerAdClose() {
        on("onBannerAdClose");
    }

    @Override
    public void onSplashAdShow() {
        on("onSplashAdShow");
    }

    @Override
    public void onSplashAdDismiss() {
        on("onSplashAdDismiss");
    }

    @Override
    public void onSplashAdClicked() {
        on("onSplashAdClicked");
    }

    @Override
    public void onInterstitialAdShow() {
        on("onInterstitialAdShow");
    }

    @Override
    public void onInterstitialAdClicked() {
        on("onInterstitialAdClicked");
    }

    @Override
    public void onInterstitialAdClose() {
        on("onInterstitialAdClose");
    }

    @Override
    public void onInterstitialAdVideoStart() {
        on("onInterstitialAdVideoStart");
    }

    @Override
    public void onInterstitialAdVideoEnd() {
        on("onInterstitialAdVideoEnd");
    }

    @Override
    public void onInterstitialAdVideoError(String code, String msg) {
        on("onInterstitialAdVideoError " + msg);
    }

    @Override
    public void onRewardedVideoAdPlayStart() {
        on("onRewardedVideoAdPlayStart");
    }

    @Override
    public void onRewardedVideoAdPlayClicked() {
        on("onRewardedVideoAdPlayClicked");
    }

    @Override
    public void onReward() {
        on("onReward");
    }

    @Override
    public void onRewardedVideoAdPlayEnd() {
        on("onRewardedVideoAdPlayEnd");
    }

    @Override
    public void onRewardedVideoAdPlayFailed(String code, String msg) {
        on("onRewardedVideoAdPlayFailed " + msg);
    }

    @Override
    public void onRewardedVideoAdClosed() {
        on("onRewardedVideoAdClosed");
    }

    @Override
    public void onAdClicked() {
        // The " (native)" tag keeps these generic names apart in mixed event lists.
        on("onAdClicked (native)");
    }

    @Override
    public void onAdDislikeClick() {
        on("onAdDislikeClick (native)");
    }
}
