/*
 * Each test loads one neomobi adapter through a quiet TopOnHost, drives the ad as a user or the
 * host would, and compares the whole ordered callback list as one string. setUp starts a new
 * StandInServer and resets the SDK through freshMobi before it builds a plain host Activity, so no
 * test sees ads cached by another. tearDown stops the server. JUnit makes a new instance for each
 * test, so the events list in the topOn field starts empty every time.
 */
package com.meltefen.neomobiAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.core.api.ATBaseAdAdapter;
import com.fentalix.mobiadsdk.R;
import com.fentalix.mobiadsdk.model.FullScreenVideoViewActivity;
import com.fentalix.mobiadsdk.model.InterstitialActivity;
import com.fentalix.mobiadsdk.model.MobiAdSdkInside;
import com.fentalix.mobiadsdk.model.MobiBannerView;
import com.fentalix.mobiadsdk.model.MobiNativeExpressView;
import com.teldatec.gzbfb.ad.NativeADRender;
import com.fentalix.mobiadsdk.model.VideoViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import standin.StandInServer;
import support.Idle;

/** The five neomobi adapters as TopOn drives them, through the Mobi SDK against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class NeomobiAdaptersTest {

    StandInServer server;
    Activity host;
    /**
     * print is false, so callbacks are only recorded, not written to standard output.
     */
    final TopOnHost topOn = new TopOnHost(false);

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        TopOnHost.freshMobi(RuntimeEnvironment.getApplication(), server);
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void bannerLoadsAndItsViewReportsShowClickAndClose() {
        neomobiBannerAdapter adapter = new neomobiBannerAdapter();
        topOn.load(adapter, host, "p-banner", null);
        // The cast gives access to picView and closeView, which the clicks below use.
        MobiBannerView banner = (MobiBannerView) adapter.getBannerView();
        host.setContentView(banner);
        Idle.until(() -> topOn.events.contains("onBannerAdShow"), "banner shown");
        // Clicking the picture and then the close view adds onBannerAdClicked and then
        // onBannerAdClose, in that order.
        banner.picView.performClick();
        banner.closeView.performClick();
        assertEquals("[onAdDataLoaded, onAdCacheLoaded, onBannerAdShow, onBannerAdClicked, onBannerAdClose]", topOn.events.toString());
    }

    @Test
    public void splashLoadsIntoTopOnsContainerAndDismissesAfterItsCountdown() {
        neomobiSplashAdapter adapter = new neomobiSplashAdapter();
        topOn.load(adapter, host, "p-splash", null);
        assertTrue(adapter.isAdReady());
        FrameLayout container = new FrameLayout(host);
        host.setContentView(container);
        adapter.show(host, container);
        // show places splashView into the host-supplied container as its first child.
        assertSame(adapter.splashView, container.getChildAt(0));
        // 5.5 s of looper time lets the countdown run out. By then the splash has removed its
        // view, so the child count is 0, and the adapter no longer reports ready.
        Idle.forMillis(5500);
        assertEquals(0, container.getChildCount());
        assertFalse(adapter.isAdReady());
        assertEquals("[onAdDataLoaded, onAdCacheLoaded, onSplashAdShow, onSplashAdDismiss]", topOn.events.toString());
    }

    @Test
    public void interstitialAndFullScreenTypesLoadAndShowTheirOwnScreens() {
        neomobiInterstitialAdapter interstitial = new neomobiInterstitialAdapter();
        topOn.load(interstitial, host, "p-inter", "InterstitialAd");
        assertTrue(interstitial.isAdReady());
        interstitial.show(host);
        ActivityController<InterstitialActivity> screen = TopOnHost.open(host, InterstitialActivity.class);
        Idle.until(() -> topOn.events.contains("onInterstitialAdShow"), "interstitial shown");
        // The close button sends onInterstitialAdClose before the screen is torn down. The destroy
        // on the next line adds no event of its own.
        screen.get().findViewById(R.id.mobi_iv_close).performClick();
        screen.pause().stop().destroy();
        assertEquals("[onAdDataLoaded, onAdCacheLoaded, onInterstitialAdShow, onInterstitialAdClose]", topOn.events.toString());

        // Clearing the list means the second assertion covers only the full-screen load and show.
        topOn.events.clear();
        neomobiInterstitialAdapter fullScreen = new neomobiInterstitialAdapter();
        topOn.load(fullScreen, host, "p-full", "FullScreenAd");
        assertTrue(fullScreen.isAdReady());
        // The interstitial that was shown above no longer reports ready, even though a second
        // adapter of the same class has just loaded.
        assertFalse(interstitial.isAdReady());
        String path = MobiAdSdkInside.fullScreenVideoAd.getLocalCachePath();
        fullScreen.show(host);
        ActivityController<FullScreenVideoViewActivity> video = TopOnHost.open(host, FullScreenVideoViewActivity.class);
        TopOnHost.playToEnd(video.get().findViewById(R.id.video_view), path);
        video.get().findViewById(R.id.mobi_iv_close).performClick();
        video.pause().stop().destroy();
        // For the video type, the video-start callback comes before the show callback, and the
        // video end comes before the close.
        assertEquals("[onAdDataLoaded, onAdCacheLoaded, onInterstitialAdVideoStart, onInterstitialAdShow, onInterstitialAdVideoEnd, onInterstitialAdClose]", topOn.events.toString());
    }

    @Test
    public void nativeExpressHandsTopOnAnExpressAdWhoseMediaViewIsTheMobiView() {
        neomobiNativeAdapter adapter = new neomobiNativeAdapter();
        topOn.load(adapter, host, "p-native", null);
        // the game's render puts the express ad's Mobi view into its own layout
        NativeADRender render = new NativeADRender(host);
        // createView with 0 returns a FrameLayout. renderAdView then puts the express ad's
        // MobiNativeExpressView into it as its first child.
        FrameLayout renderView = (FrameLayout) render.createView(host, 0);
        render.renderAdView(renderView, topOn.nativeAd);
        MobiNativeExpressView view = (MobiNativeExpressView) renderView.getChildAt(0);
        host.setContentView(renderView);
        ((View) view.titleView.getParent()).performClick();
        view.closeView.performClick();
        assertEquals("[onAdDataLoaded, onAdCacheLoaded, onAdClicked (native), onAdDislikeClick (native)]", topOn.events.toString());
    }

    @Test
    public void loadWithoutAnActivityEndsInALoadError() {
        // The banner adapter is left out, so exactly four loads run. Each load uses the
        // Application as its context instead of an Activity.
        ATBaseAdAdapter[] adapters = {new neomobiRewardAdapter(), new neomobiSplashAdapter(), new neomobiInterstitialAdapter(), new neomobiNativeAdapter()};
        for (ATBaseAdAdapter adapter : adapters) {
            // Each load waits for its own load-error callback, so the list ends with exactly one
            // entry per adapter, carrying the error message.
            topOn.load(adapter, RuntimeEnvironment.getApplication(), "p-any", "InterstitialAd");
        }
        assertEquals(Collections.nCopies(4, "onAdLoadError neomobi parameter is empty."), topOn.events);
    }

    @Test
    public void rewardVideoLoadsThenShowReportsStartRewardEndAndCloseInOrder() {
        neomobiRewardAdapter adapter = new neomobiRewardAdapter();
        topOn.load(adapter, host, "p-reward", null);
        // The reward adapter reports only onAdCacheLoaded on load, with no onAdDataLoaded before
        // it, unlike the other kinds.
        assertEquals("[onAdCacheLoaded]", topOn.events.toString());
        assertTrue(adapter.isAdReady());
        String path = MobiAdSdkInside.rewardVideoAd.getLocalCachePath();
        adapter.show(host);
        ActivityController<VideoViewActivity> screen = TopOnHost.open(host, VideoViewActivity.class);
        // Ending the video puts onReward between play start and play end. The click on closeText
        // then adds onRewardedVideoAdClosed.
        TopOnHost.playToEnd(screen.get().videoView, path);
        screen.get().closeText.performClick();
        screen.pause().stop().destroy();
        assertEquals("[onAdCacheLoaded, onRewardedVideoAdPlayStart, onReward, onRewardedVideoAdPlayEnd, onRewardedVideoAdClosed]", topOn.events.toString());
    }
}
