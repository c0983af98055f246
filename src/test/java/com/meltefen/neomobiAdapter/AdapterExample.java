/*
 * Drives the five neomobi adapter classes in turn inside one Robolectric test and prints every
 * callback they make, because its TopOnHost is built with print set to true. One StandInServer,
 * one SDK reset from freshMobi and one plain Activity serve every section. Each section loads
 * through TopOnHost.load, which blocks until a cache-loaded or load-error callback arrives, then
 * shows the ad and moves the main looper on until the show takes effect. Nothing is asserted here:
 * a section that stalls ends the run with the AssertionError that Idle.until throws after 15
 * seconds.
 */
package com.meltefen.neomobiAdapter;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.fentalix.mobiadsdk.R;
import com.fentalix.mobiadsdk.model.FullScreenVideoViewActivity;
import com.fentalix.mobiadsdk.model.InterstitialActivity;
import com.fentalix.mobiadsdk.model.MobiAdSdkInside;
import com.fentalix.mobiadsdk.model.VideoViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;
import support.Idle;

/**
 * Plays TopOn's part once for each neomobi adapter against the stand-in server and prints what the
 * adapters tell TopOn. Not part of the suite; run it with
 * mvn -B -ntp test -Dtest=AdapterExample -Dsurefire.failIfNoSpecifiedTests=false -Drobolectric.logging=stdout
 */
@RunWith(RobolectricTestRunner.class)
public class AdapterExample {

    @Test
    public void run() throws Exception {
        StandInServer server = StandInServer.start();
        TopOnHost.freshMobi(RuntimeEnvironment.getApplication(), server);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TopOnHost topOn = new TopOnHost(true);

        System.out.println("== banner");
        neomobiBannerAdapter banner = new neomobiBannerAdapter();
        topOn.load(banner, activity, "p-banner", null);
        // The view is attached before the wait for onBannerAdShow, and the wait throws after 15
        // seconds if that callback never comes.
        activity.setContentView(banner.getBannerView());
        Idle.until(() -> topOn.events.contains("onBannerAdShow"), "banner shown");

        System.out.println("== splash");
        neomobiSplashAdapter splash = new neomobiSplashAdapter();
        topOn.load(splash, activity, "p-splash", null);
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        splash.show(activity, container);
        // 5500 ms of main-looper time, moved in 55 steps of 100 ms, gives the splash its
        // countdown; the suite's splash test expects the container to be empty by then.
        Idle.forMillis(5500);

        System.out.println("== interstitial");
        neomobiInterstitialAdapter interstitial = new neomobiInterstitialAdapter();
        // The interstitial adapter class is used twice: the type extra "InterstitialAd" selects
        // the interstitial screen here, and "FullScreenAd" selects the video screen below.
        topOn.load(interstitial, activity, "p-inter", "InterstitialAd");
        interstitial.show(activity);
        // show only starts an activity. open turns that started intent into a running activity so
        // the ad screen goes through its lifecycle.
        ActivityController<InterstitialActivity> screen = TopOnHost.open(activity, InterstitialActivity.class);
        Idle.until(() -> topOn.events.contains("onInterstitialAdShow"), "interstitial shown");
        screen.pause().stop().destroy();

        System.out.println("== full-screen video");
        neomobiInterstitialAdapter fullScreen = new neomobiInterstitialAdapter();
        topOn.load(fullScreen, activity, "p-full", "FullScreenAd");
        // The cache path is read after the load and before show, then passed to playToEnd, which
        // prepares the player on that file.
        String path = MobiAdSdkInside.fullScreenVideoAd.getLocalCachePath();
        fullScreen.show(activity);
        ActivityController<FullScreenVideoViewActivity> video = TopOnHost.open(activity, FullScreenVideoViewActivity.class);
        // Firing the VideoView's completion listener stands for the video reaching its end, which
        // gives the video-end callback.
        TopOnHost.playToEnd(video.get().findViewById(R.id.video_view), path);
        video.pause().stop().destroy();

        System.out.println("== native express");
        topOn.load(new neomobiNativeAdapter(), activity, "p-native", null);
        // A native ad has no show step: TopOnHost keeps the ad that onAdCacheLoaded handed over
        // and asks it for its media view.
        View media = topOn.nativeAd.getAdMediaView();
        System.out.println("TopOn: express " + topOn.nativeAd.isNativeExpress() + ", media view " + media.getClass().getSimpleName());

        System.out.println("== reward video");
        neomobiRewardAdapter reward = new neomobiRewardAdapter();
        topOn.load(reward, activity, "p-reward", null);
        path = MobiAdSdkInside.rewardVideoAd.getLocalCachePath();
        reward.show(activity);
        ActivityController<VideoViewActivity> rewardScreen = TopOnHost.open(activity, VideoViewActivity.class);
        TopOnHost.playToEnd(rewardScreen.get().videoView, path);
        rewardScreen.pause().stop().destroy();
        server.stop();
    }
}
