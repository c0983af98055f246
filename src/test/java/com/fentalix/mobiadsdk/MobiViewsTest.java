/*
 * Drives each Mobi view type from load to close in Robolectric and checks the listener callbacks,
 * the on-screen state and the reports sent. setUp grants storage access, calls
 * MobiAdSDKTest.freshProcess, builds the host, runs init, asserts "activated" and then clears
 * events, so each test's list starts with its own callbacks. Listeners keep the handed-over view
 * in delivered and append events. Clicks are simulated with performClick or dispatched
 * MotionEvents, started activities and services are taken from the host's shadow and built with
 * Robolectric controllers, and each flow ends with waitForReports for the report event ids
 * expected for that ad type.
 */
package com.fentalix.mobiadsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.fentalix.mobiadsdk.SuspengingAd.FloatWindowService;
import com.fentalix.mobiadsdk.bean.MobiAdSlot;
import com.fentalix.mobiadsdk.bean.MobiSuspendingAdSlot;
import com.fentalix.mobiadsdk.listener.MobiBannerAdListener;
import com.fentalix.mobiadsdk.listener.MobiLoadNativeExpressAdListener;
import com.fentalix.mobiadsdk.listener.MobiLoadRewardVideoAdListener;
import com.fentalix.mobiadsdk.listener.MobiShowNativeExpressAdListener;
import com.fentalix.mobiadsdk.listener.MobiShowRewardVideoAdListener;
import com.fentalix.mobiadsdk.listener.MobiSplashAdListener;
import com.fentalix.mobiadsdk.listener.MobiSuspendingAdListener;
import com.fentalix.mobiadsdk.model.MobiAdSDK;
import com.fentalix.mobiadsdk.model.MobiAdSdkInside;
import com.fentalix.mobiadsdk.model.MobiBannerView;
import com.fentalix.mobiadsdk.model.MobiNativeExpressView;
import com.fentalix.mobiadsdk.model.MobiSplashView;
import com.fentalix.mobiadsdk.model.VideoViewActivity;
import com.fentalix.mobiadsdk.model.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;
import support.Idle;

/** Mobi's own views and screens through MobiAdSDK against the stand-in server: banner, splash, native express, reward video, floating ad. */
@RunWith(RobolectricTestRunner.class)
public class MobiViewsTest {

    StandInServer server;
    Application app;
    Activity host;
    final List<String> events = new ArrayList<>();
    /**
     * The last view a listener handed over; tests cast it to the concrete view type to reach its
     * child views.
     */
    View delivered;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        app = RuntimeEnvironment.getApplication();
        // Granted before init so video loads do not stop at a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MobiAdSDKTest.freshProcess(app, server);
        host = Robolectric.buildActivity(Activity.class).setup().get();
        MobiAdSDKTest.init(host, "mobi-app", events);
        assertEquals("[activated]", events.toString());
        events.clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Waits, through MobiAdSDKTest.waitForReports, until reports with these event ids have reached
     * the server.
     */
    void waitForReports(int... ids) {
        MobiAdSDKTest.waitForReports(server, ids);
    }

    /**
     * Takes the next started activity off the host's queue and checks that it is WebViewActivity
     * with its URL extra set to the server's MOBI_PAGE; since the start is consumed, each call
     * checks a different start.
     */
    void assertOpensAdPage(Activity from) {
        Intent page = shadowOf(from).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(server.url() + StandInServer.MOBI_PAGE, page.getStringExtra("URL"));
    }

    @Test
    public void bannerIsHandedOverShownWhenPlacedOpensItsPageAndCloses() {
        // The banner is handed over as a view in onBannerLoaded; onBannerShow is expected only
        // after the caller attaches it.
        MobiAdSDK.loadBannerAd(host, new MobiAdSlot.Builder().setSenseId("p-banner").build(), new MobiBannerAdListener() {
            @Override
            public void onBannerLoaded(View view) {
                delivered = view;
                events.add("loaded");
            }

            @Override
            public void onBannerError(String message) {
                events.add("error " + message);
            }

            @Override
            public void onBannerShow() {
                events.add("show");
            }

            @Override
            public void onBannerClick() {
                events.add("click");
            }

            @Override
            public void onBannerClose() {
                events.add("close");
            }
        });
        Idle.until(() -> !events.isEmpty(), "banner load");
        assertEquals("[loaded]", events.toString());
        MobiBannerView banner = (MobiBannerView) delivered;
        // Shown only once the caller puts it on screen.
        host.setContentView(banner);
        // setContentView attached the banner, and show arrives while the looper idles.
        Idle.until(() -> events.contains("show"), "banner shown");

        banner.picView.performClick();
        // peek leaves the start in the queue so assertOpensAdPage can still consume it, and the
        // same intent then builds the WebViewActivity.
        Intent page = shadowOf(host).peekNextStartedActivity();
        assertOpensAdPage(host);
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        // The web view loads the page URL that came in the intent's extra.
        assertEquals(server.url() + StandInServer.MOBI_PAGE, shadowOf(web.webView).getLastLoadedUrl());

        banner.closeView.performClick();
        // Close removes the banner from its parent; the events show one callback per stage, in
        // order.
        assertNull(banner.getParent());
        assertEquals("[loaded, show, click, close]", events.toString());
        // Report ids expected after a banner has loaded, shown, been clicked and closed.
        waitForReports(1, 3, 4, 6, 5);
    }

    @Test
    public void splashFillsItsContainerClosesAfterItsCountdownAndOnlyThenLetsTheNextOneLoad() {
        FrameLayout container = new FrameLayout(host);
        host.setContentView(container);
        // The container set on the slot is where the splash is added; the same slot is reused for
        // all three loads.
        MobiAdSlot slot = new MobiAdSlot.Builder().setSenseId("p-splash").setViewGroup(container).build();
        MobiSplashAdListener listener = new MobiSplashAdListener() {
            @Override
            public void onSplashLoaded(MobiSplashView view) {
                delivered = view;
                events.add("loaded");
            }

            @Override
            public void onSplashError(String message) {
                events.add("error " + message);
            }

            @Override
            public void onSplashShow() {
                events.add("show");
            }

            @Override
            public void onSplashClick() {
                events.add("click");
            }

            @Override
            public void onSplashClose() {
                events.add("close");
            }
        };
        MobiAdSDK.loadSplashAd(host, slot, listener);
        Idle.until(() -> events.contains("show"), "splash shown");
        assertEquals(1, container.getChildCount());
        // The child in the container is the same instance that onSplashLoaded received.
        assertTrue(container.getChildAt(0) == delivered);
        MobiSplashView splash = (MobiSplashView) delivered;
        // The skip label starts its countdown at 5.
        assertEquals("跳过 5", splash.skipView.getText().toString());

        // While it is up, another splash is refused.
        Idle.forMillis(1200);
        // 1200 ms into the countdown the splash is still up, so this load fails through
        // onSplashError instead of loading.
        MobiAdSDK.loadSplashAd(host, slot, listener);
        assertEquals("[loaded, show, error 开屏广告显示中]", events.toString());

        // 1200 + 4500 = 5700 ms, past the five-second countdown: the splash has removed itself and
        // called onSplashClose.
        Idle.forMillis(4500);
        assertEquals(0, container.getChildCount());
        assertEquals("[loaded, show, error 开屏广告显示中, close]", events.toString());
        waitForReports(1, 3, 5);

        // Its close freed the splash: the next load shows again.
        MobiAdSDK.loadSplashAd(host, slot, listener);
        // After the close, a new load gives a fresh "loaded" and "show", bringing the events to
        // six.
        Idle.until(() -> events.size() == 6, "second splash");
        assertEquals("[loaded, show, error 开屏广告显示中, close, loaded, show]", events.toString());
    }

    @Test
    public void nativeExpressLoadsThenShowsAtTheSlotsSizeAndItsCloseFreesIt() {
        // The native express load takes no activity; the ad is held until a show takes it.
        MobiAdSDK.loadNativeExpressAd(new MobiAdSlot.Builder().setSenseId("p-native").build(), new MobiLoadNativeExpressAdListener() {
            @Override
            public void onNativeExpressLoaded() {
                events.add("loaded");
            }

            @Override
            public void onNativeExpressError(String message) {
                events.add("error " + message);
            }
        });
        Idle.until(() -> !events.isEmpty(), "native express load");
        assertEquals("[loaded]", events.toString());
        // Loading again without a listener, which the load accepts, keeps the cached ad.
        Idle.forMillis(1100);
        // A null listener is accepted, and the later show still finds the cached ad.
        MobiAdSDK.loadNativeExpressAd(new MobiAdSlot.Builder().setSenseId("p-native").build(), null);

        // The show slot carries only a size, and the delivered view is laid out at 300 by 200.
        MobiAdSlot showSlot = new MobiAdSlot.Builder().setExpressViewWidth(300).setExpressViewHeight(200).build();
        MobiAdSDK.showNativeExpressAd(host, showSlot, new MobiShowNativeExpressAdListener() {
            @Override
            public void onNativeExpressShow(MobiNativeExpressView view) {
                delivered = view;
                events.add("show");
            }

            @Override
            public void onNativeExpressShowError(String message) {
                events.add("show error " + message);
            }

            @Override
            public void onNativeExpressClick() {
                events.add("click");
            }

            @Override
            public void onNativeExpressClose() {
                events.add("close");
            }
        });
        MobiNativeExpressView view = (MobiNativeExpressView) delivered;
        assertEquals(300, view.getLayoutParams().width);
        assertEquals(200, view.getLayoutParams().height);
        // The title text comes from the ad data the server returned.
        assertEquals("Ad 1", view.titleView.getText().toString());
        // nativeExpressIsShowing stays true from show until close.
        assertTrue(MobiAdSdkInside.nativeExpressIsShowing);
        host.setContentView(view);

        ((View) view.titleView.getParent()).performClick();
        // The click above, on the title's parent layout, opened the ad page.
        assertOpensAdPage(host);
        // Close detaches the view and clears both nativeExpressIsShowing and the inside instance's
        // mobiNativeExpressView, so another show can run.
        view.closeView.performClick();
        assertNull(view.getParent());
        assertFalse(MobiAdSdkInside.nativeExpressIsShowing);
        assertNull(MobiAdSdkInside.getMobiAdSdkInside().mobiNativeExpressView);
        assertEquals("[loaded, show, click, close]", events.toString());
        waitForReports(1, 3, 4, 6, 5);
    }

    @Test
    public void rewardVideoCachesPlaysRewardsAtTheEndAndItsCloseFreesTheNextShow() {
        MobiAdSDK.loadRewardVideoAd(host, new MobiAdSlot.Builder().setSenseId("p-reward").build(), new MobiLoadRewardVideoAdListener() {
            @Override
            public void onRewardVideoLoaded(String message) {
                events.add("loaded");
            }

            @Override
            public void onRewardVideoError(String message) {
                events.add("error " + message);
            }
        });
        Idle.until(() -> !events.isEmpty(), "reward video load");
        assertEquals("[loaded]", events.toString());
        // Ready once the video is cached: the cache path names a non-empty file.
        assertTrue(MobiAdSDK.isRewardVideoAdReady());
        String path = MobiAdSdkInside.rewardVideoAd.getLocalCachePath();
        assertTrue(new File(path).length() > 0);

        MobiShowRewardVideoAdListener show = new MobiShowRewardVideoAdListener() {
            @Override
            public void onRewardVideoShow() {
                events.add("show");
            }

            @Override
            public void onRewardVideoClick() {
                events.add("click");
            }

            @Override
            public void onReward() {
                events.add("reward");
            }

            @Override
            public void onVideoComplete() {
                events.add("complete");
            }

            @Override
            public void onVideoError(String message) {
                events.add("video error " + message);
            }

            @Override
            public void onRewardVideoClose() {
                events.add("close");
            }
        };
        // The show takes the cached ad, so readiness drops at once and the video screen is
        // started.
        MobiAdSDK.showRewardVideoAd(host, show);
        assertFalse(MobiAdSDK.isRewardVideoAdReady());
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<VideoViewActivity> controller = Robolectric.buildActivity(VideoViewActivity.class, intent).setup();
        VideoViewActivity screen = controller.get();
        ShadowVideoView video = shadowOf(screen.videoView);
        // The player is given the local cached file's path.
        assertEquals(path, video.getVideoPath());

        // The player is ready: a 15 s video; no close until it has ended.
        video.setDuration(15000);
        // The prepared listener is called by hand; the time label shows the 15000 ms duration as
        // 15s, and the close text stays hidden.
        video.getOnPreparedListener().onPrepared(null);
        assertEquals("15s", screen.timeText.getText().toString());
        assertEquals(View.GONE, screen.closeText.getVisibility());
        // A tap on the bar layout opens the ad page from the video screen.
        screen.barLayout.performClick();
        assertOpensAdPage(screen);

        // Completion reveals the close text, and reward and complete are recorded before close.
        video.getOnCompletionListener().onCompletion(null);
        assertEquals(View.VISIBLE, screen.closeText.getVisibility());
        screen.closeText.performClick();
        assertTrue(screen.isFinishing());
        // Pause, stop and destroy run the rest of the lifecycle; close is recorded by this point.
        controller.pause().stop().destroy();
        assertEquals("[loaded, show, click, reward, complete, close]", events.toString());
        // Seven report ids for a video that was shown, clicked, rewarded and completed, including
        // 7 and 8, which the banner flow does not send.
        waitForReports(1, 3, 7, 4, 8, 6, 5);

        // The close freed the player: a show without a new load is refused as not loaded, not as playing.
        MobiAdSDK.showRewardVideoAd(host, show);
        assertEquals("video error 激励视屏未加载完成，请稍后播放！", events.get(events.size() - 1));
    }

    @Test
    public void floatingAdFollowsTheFingerOpensItsPageOnTapAndStopsWithItsService() {
        // Lets the overlay-permission check pass so the load can start the floating-window
        // service.
        ShadowSettings.setCanDrawOverlays(true);
        MobiAdSDK.loadSuspendAd(host, new MobiSuspendingAdSlot.Builder().setSenseId("p-float").build(), new MobiSuspendingAdListener() {
            @Override
            public void onSuspendingAdLoaded() {
                events.add("loaded");
            }

            @Override
            public void onSuspendingAdError(String message) {
                events.add("error " + message);
            }

            @Override
            public void onSuspendingAdClick() {
                events.add("click");
            }
        });
        // The wait ends on either a started service or a listener event, so a load error stops it
        // early and then shows up in the assertions.
        Idle.until(() -> shadowOf(host).peekNextStartedService() != null || !events.isEmpty(), "floating ad load");
        Intent intent = shadowOf(host).getNextStartedService();
        assertEquals(FloatWindowService.class.getName(), intent.getComponent().getClassName());
        // The service is built from the started intent and given one start command with flags 0
        // and start id 1, as after a real startService.
        ServiceController<FloatWindowService> controller = Robolectric.buildService(FloatWindowService.class, intent).create().startCommand(0, 1);
        FloatWindowService service = controller.get();
        View floating = service.floatView;
        ShadowWindowManagerImpl windows = Shadow.extract(service.windowManager);
        // The started service has added floatView to its window manager.
        assertTrue(windows.getViews().contains(floating));
        assertEquals("[loaded]", events.toString());

        // A drag moves the window and is no click.
        int x = service.params.x;
        int y = service.params.y;
        long now = SystemClock.uptimeMillis();
        // Down at (10,10) and a move to (110,60) make a drag of 100 by 50; the window params shift
        // by exactly that, and the up after a drag records no click.
        service.floatView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        service.floatView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 110, 60, 0));
        service.floatView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 110, 60, 0));
        assertEquals(x + 100, service.params.x);
        assertEquals(y + 50, service.params.y);
        assertEquals("[loaded]", events.toString());

        // A plain click opens the ad page from the host and calls onSuspendingAdClick.
        service.floatView.performClick();
        assertOpensAdPage(host);
        assertEquals("[loaded, click]", events.toString());

        // stopSuspendingWindow stops the service; destroying it through the controller removes
        // floatView from the window manager.
        MobiAdSDK.stopSuspendingWindow(host);
        assertEquals(FloatWindowService.class.getName(), shadowOf(host).getNextStoppedService().getComponent().getClassName());
        controller.destroy();
        assertFalse(windows.getViews().contains(floating));
        // Three report ids are expected for the floating ad.
        waitForReports(3, 4, 5);
    }
}
