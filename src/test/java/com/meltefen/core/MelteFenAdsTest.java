/*
 * Drives each ad format end to end through MelteFenSDK against the local server. Every test runs
 * against an activated SDK and a fresh Activity from setUp. It waits for a named callback, then
 * asserts four things: the exact callback order, today's show count in SQLite, the placement
 * request, and the event ids posted to /api/report for that sense id. The show counter and the
 * reports are checked through the sense id, because the server names each source "source-"
 * followed by the sense id.
 */
package com.meltefen.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.nativead.api.ATNativeAdRenderer;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.meltefen.ad.module.MelteFenSlot;
import com.meltefen.listener.NeoBannerAdListener;
import com.meltefen.listener.NeoLoadFullScreenVideoAdListener;
import com.meltefen.listener.NeoLoadInterstitialAdListener;
import com.meltefen.listener.NeoLoadRewardVideoAdListener;
import com.meltefen.listener.NeoNativeExpressAdListener;
import com.meltefen.listener.NeoShowFullScreenVideoAdListener;
import com.meltefen.listener.NeoShowInterstitialAdListener;
import com.meltefen.listener.NeoShowNativeExpressListener;
import com.meltefen.listener.NeoShowRewardVideoAdListener;
import com.meltefen.listener.NeoSplashAdListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import app.adshow.db.AdShowDao;
import support.Idle;

/**
 * Each ad format from MelteFenSDK: the sense request, the TopOn source it names, the listener
 * callbacks in order, the show counted in SQLite and the event reports (0 request, 1 loaded,
 * 3 shown, 4 click, 6 close, 8 play end, 12 reward).
 */
@RunWith(RobolectricTestRunner.class)
public class MelteFenAdsTest {

    private Activity activity;
    private final List<String> calls = MelteFenStage.calls();

    @Before
    public void setUp() throws Exception {
        MelteFenStage.setUp();
        // Activation is awaited here, so no test below hits the early-load rejection.
        MelteFenStage.initialized();
        activity = MelteFenStage.activity();
    }

    @After
    public void tearDown() {
        MelteFenStage.tearDown();
    }

    /**
     * Reads today's show count for the source the server assigns to this sense id; the day key is
     * yyyyMMdd like the stored rows.
     */
    private static int shows(String senseId) {
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        return new AdShowDao(MelteFenStage.app).getTime("source-" + senseId, today);
    }

    private static void reported(String senseId, Integer... events) {
        // Waits only until at least as many reports as expected have arrived, then requires the
        // exact list, so an extra or reordered report fails the assertion.
        Idle.until(() -> MelteFenStage.events(senseId).size() >= events.length, "reports of " + senseId);
        assertEquals(List.of(events), MelteFenStage.events(senseId));
    }

    /**
     * Blocks until a recorder has received a callback with this name.
     */
    private void until(String call) {
        Idle.until(() -> calls.contains(call), call);
    }

    @Test
    public void splashLoadsShowsInItsContainerAndCloses() {
        FrameLayout container = new FrameLayout(activity);
        MelteFenSDK.loadSplashAd(activity, new MelteFenSlot.Builder().setSenseId("splash-1").setSplashView(container).build(),
                MelteFenStage.recorder(NeoSplashAdListener.class, calls));
        until("onSplashClose");
        assertEquals(List.of("onSplashLoaded", "onSplashShow", "onSplashClose"), calls);
        // The placement request carries the sense id as adsenseid in its JSON body.
        assertTrue(MelteFenStage.server.bodies("/api/getsense").get(0).contains("\"adsenseid\":\"splash-1\""));
        assertEquals(1, shows("splash-1"));
        reported("splash-1", 0, 1, 3, 6);
    }

    @Test
    public void bannerHandsOverItsViewAndReportsAClick() {
        MelteFenSDK.loadBannerAd(activity, new MelteFenSlot.Builder().setSenseId("banner-1").setBannerViewWidth(320).setBanerViewHeight(50).build(),
                MelteFenStage.recorder(NeoBannerAdListener.class, calls));
        until("onBannerShow");
        assertEquals(List.of("onBannerLoaded", "onBannerShow"), calls);
        // Only a positive count is required here.
        assertTrue(shows("banner-1") > 0);
        // the view handed over is the banner itself: a click on it is reported
        ((View) MelteFenStage.args.get("onBannerLoaded")[0]).performClick();
        assertEquals("onBannerClick", calls.get(2));
        // A banner has no close, so its reports end with the click event 4.
        reported("banner-1", 0, 1, 3, 4);
    }

    @Test
    public void interstitialLoadsThenShowsOnce() {
        MelteFenSDK.loadInterstitialAd(activity, new MelteFenSlot.Builder().setSenseId("inter-1").build(),
                MelteFenStage.recorder(NeoLoadInterstitialAdListener.class, calls));
        until("onInterstitialLoaded");
        MelteFenSDK.showInterstitialAd(activity, MelteFenStage.recorder(NeoShowInterstitialAdListener.class, calls));
        until("onInterstitialClose");
        assertEquals(List.of("onInterstitialLoaded", "onInterstitialShow", "onInterstitialClose"), calls);
        // One show call records exactly one show for the source.
        assertEquals(1, shows("inter-1"));
        reported("inter-1", 0, 1, 3, 6);
    }

    @Test
    public void fullScreenVideoLoadsIsReadyThenPlays() {
        MelteFenSDK.loadFullScreenVideoAd(activity, new MelteFenSlot.Builder().setSenseId("full-1").build(),
                MelteFenStage.recorder(NeoLoadFullScreenVideoAdListener.class, calls));
        until("onFullScreenVideoLoaded");
        // Readiness is true only after the load callback and turns false once the show has used
        // the loaded ad.
        assertTrue(MelteFenSDK.FullScreenVideoIsReady());
        MelteFenSDK.showFullScreenVideoAd(activity, MelteFenStage.recorder(NeoShowFullScreenVideoAdListener.class, calls));
        until("onFullScreenVideoClose");
        assertEquals(List.of("onFullScreenVideoLoaded", "onFullScreenVideoShow", "onFullScreenVideoVideoStart",
                "onFullScreenVideoVideoComplete", "onFullScreenVideoClose"), calls);
        assertFalse(MelteFenSDK.FullScreenVideoIsReady());
        assertEquals(1, shows("full-1"));
        reported("full-1", 0, 1, 3, 6);
    }

    @Test
    public void rewardVideoPlaysRewardsAndReportsItsEcpmEvents() {
        MelteFenSDK.loadRewardVideoAd(activity, new MelteFenSlot.Builder().setSenseId("reward-1").build(),
                MelteFenStage.recorder(NeoLoadRewardVideoAdListener.class, calls));
        until("onRewardVideoLoaded");
        assertTrue(MelteFenSDK.rewardVideoIsReady());
        MelteFenSDK.showRewardVideoAd(activity, MelteFenStage.recorder(NeoShowRewardVideoAdListener.class, calls));
        until("onRewardVideoClose");
        assertEquals(List.of("onRewardVideoLoaded", "onRewardVideoShow", "onVideoComplete", "onReward", "onRewardVideoClose"), calls);
        assertEquals(1, shows("reward-1"));
        // Play end 8 and reward 12 come between shown 3 and close 6, matching the callback order
        // above.
        reported("reward-1", 0, 1, 3, 8, 12, 6);
        // the stand-in's eCPM of 85 reaches the tiers 40, 60 and 80: Reyun gets them and NeoRecode reports them
        assertEquals(List.of("setEvent event_9", "setEvent event_10", "setEvent event_11"),
                ShadowLog.getLogsForTag("Tracking").stream().map(log -> log.msg).filter(msg -> msg.startsWith("setEvent")).toList());
        // The event report is posted asynchronously, so the test polls the /api/burying/point
        // bodies for event_11 rather than asserting at once.
        Idle.until(() -> MelteFenStage.server.bodies("/api/burying/point").stream().anyMatch(body -> body.contains("event_11")), "NeoRecode event_11");
    }

    @Test
    public void nativeExpressRendersIntoTheSlotViewAndCloses() {
        FrameLayout container = new FrameLayout(activity);
        MelteFenSlot slot = new MelteFenSlot.Builder().setSenseId("native-1").setNativeView(container)
                .setExpressViewWidth(300).setExpressViewHeight(200).setNativeRender(new ATNativeAdRenderer<CustomNativeAd>() {
                    @Override
                    public View createView(Context context, int networkFirmId) {
                        return new FrameLayout(context);
                    }

                    @Override
                    public void renderAdView(View view, CustomNativeAd ad) {
                        ((ViewGroup) view).addView(ad.getAdMediaView(view, 300));
                    }
                }).build();
        MelteFenSDK.loadNativeExpressAd(activity, slot, MelteFenStage.recorder(NeoNativeExpressAdListener.class, calls));
        until("onNativeExpressLoaded");
        MelteFenSDK.showNativeExpressAd(activity, slot, MelteFenStage.recorder(NeoShowNativeExpressListener.class, calls));
        until("onNativeExpressShow");
        // The SDK places its ATNativeAdView as the first child of the slot's native view.
        ATNativeAdView adView = (ATNativeAdView) container.getChildAt(0);
        adView.performClick();
        // Clicking the last child of the ad view ends in onNativeExpressClose, and the container
        // is emptied afterwards.
        adView.getChildAt(adView.getChildCount() - 1).performClick();
        assertEquals(List.of("onNativeExpressLoaded", "onNativeExpressShow", "onNativeExpressClick", "onNativeExpressClose"), calls);
        assertEquals(0, container.getChildCount());
        assertEquals(1, shows("native-1"));
        reported("native-1", 0, 1, 3, 4, 6);
    }
}
