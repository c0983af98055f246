/*
 * Checks MobiAdSDK's guarding rules in Robolectric against a StandInServer that is started fresh
 * for each test. setUp starts the server, calls MobiAdSDKTest.freshProcess with it and builds a
 * set-up host Activity. Each test then calls init, or uses the parsers directly, drives loads and
 * shows, and records every listener callback in the shared events list. Assertions compare the
 * list's toString with an exact sequence, so callback order matters, and count the bodies the
 * server logged on a path to tell a real fetch from a cached or refused load. Idle.forMillis waits
 * of 1100 ms move past the one-second repeat-tap window between calls.
 */
package com.fentalix.mobiadsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.widget.FrameLayout;

import com.fentalix.mobiadsdk.bean.MobiAdSlot;
import com.fentalix.mobiadsdk.listener.MobiLoadFullScreenVideoAdListener;
import com.fentalix.mobiadsdk.listener.MobiLoadInterstitialAdListener;
import com.fentalix.mobiadsdk.listener.MobiShowFullScreenVideoAdListener;
import com.fentalix.mobiadsdk.listener.MobiShowInterstitialAdListener;
import com.fentalix.mobiadsdk.listener.MobiSplashAdListener;
import com.fentalix.mobiadsdk.model.MobiAdSDK;
import com.fentalix.mobiadsdk.model.MobiAdSdkHelper;
import com.fentalix.mobiadsdk.model.MobiAdSdkInside;
import com.fentalix.mobiadsdk.model.MobiSplashView;
import com.fentalix.neodatarecode.util.permissions.PermissionFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import mimetro.mimetro.mimetro.neo_new.parser.ActivateResponseParser;
import mimetro.mimetro.mimetro.neo_new.parser.AdResponse;
import mimetro.mimetro.mimetro.neo_new.parser.AdSenseGroupParser;
import mimetro.mimetro.mimetro.neo_new.parser.AdSenseGroupResult;
import standin.StandInServer;
import support.Idle;

/** The rules Mobi's jobs rest on: repeat-tap guard, busy flags, permission refusal, cache clean-up, parsers. */
@RunWith(RobolectricTestRunner.class)
public class MobiRulesTest {

    /**
     * Path of the ad-list request; the number of bodies the server logged on it shows whether a
     * load made a real fetch.
     */
    static final String GET_ADSENSE = "/rocad-api/neomobi/api/getAdsense";

    StandInServer server;
    Application app;
    Activity host;
    /**
     * Every listener appends to this list in call order; JUnit builds a new test instance for each
     * test method, so each test starts with an empty list.
     */
    final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        app = RuntimeEnvironment.getApplication();
        MobiAdSDKTest.freshProcess(app, server);
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Passes events to MobiAdSDKTest.init, which is why sequences asserted after init start with
     * "activated".
     */
    void init(String appId) {
        MobiAdSDKTest.init(host, appId, events);
    }

    /**
     * Records "loaded" on success but the bare message on error, so the error text itself becomes
     * the event.
     */
    MobiLoadInterstitialAdListener interstitialListener() {
        return new MobiLoadInterstitialAdListener() {
            @Override
            public void onInterstitialLoaded() {
                events.add("loaded");
            }

            @Override
            public void onInterstitialError(String message) {
                events.add(message);
            }
        };
    }

    /**
     * Only show errors are recorded, with a prefix that keeps them apart from the bare load
     * messages; show, click and close record nothing.
     */
    MobiShowInterstitialAdListener showListener() {
        return new MobiShowInterstitialAdListener() {
            @Override
            public void onAdShowError(String message) {
                events.add("show error " + message);
            }

            @Override
            public void onInterstitialShow() {
            }

            @Override
            public void onInterstitialClick() {
            }

            @Override
            public void onInterstitialClose() {
            }
        };
    }

    MobiAdSlot slot(String senseId) {
        return new MobiAdSlot.Builder().setSenseId(senseId).build();
    }

    @Test
    public void aRepeatedTapWithinASecondIsDroppedAndTheLoadedAdIsKept() {
        init("mobi-app");
        // The first show comes before any load and fails with the not-loaded message; the load
        // then starts one fetch, and the show during that fetch gets the still-loading message.
        MobiAdSDK.showInterstitialAd(host, showListener());
        MobiAdSDK.loadInterstitialAd(host, slot("p-inter"), interstitialListener());
        // Still fetching: a show is refused.
        MobiAdSDK.showInterstitialAd(host, showListener());
        MobiAdSDK.loadInterstitialAd(host, slot("p-inter"), interstitialListener());
        Idle.until(() -> events.contains("loaded"), "interstitial loaded");
        // Gives a dropped second load time to answer late; a second "loaded" here would mean it
        // was not dropped, and the body count confirms a single fetch.
        Idle.forMillis(500);
        assertEquals("[activated, show error 插屏广告加载失败, show error 插屏广告正在加载中, loaded]", events.toString());
        assertEquals(1, server.bodies(GET_ADSENSE).size());

        // A second later the tap goes through, and the cached ad is loaded at once.
        Idle.forMillis(600);
        // 500 ms plus 600 ms after "loaded" puts more than a second since the last tap, and the
        // cached ad answers at once without idling: the fifth event is "loaded" and the fetch
        // count stays at one.
        MobiAdSDK.loadInterstitialAd(host, slot("p-inter"), interstitialListener());
        assertEquals("loaded", events.get(events.size() - 1));
        assertEquals(5, events.size());
        assertEquals(1, server.bodies(GET_ADSENSE).size());

        // Another caller's load is told of the cached ad as well.
        Idle.forMillis(1100);
        // A separate list shows the cached ad is reported to a new listener, not only to the one
        // that started the fetch.
        List<String> other = new ArrayList<>();
        MobiAdSDK.loadInterstitialAd(host, slot("p-inter"), new MobiLoadInterstitialAdListener() {
            @Override
            public void onInterstitialLoaded() {
                other.add("loaded");
            }

            @Override
            public void onInterstitialError(String message) {
                other.add(message);
            }
        });
        assertEquals("[loaded]", other.toString());
    }

    @Test
    public void aRefusedActivationFailsLaterLoadsAndShows() {
        // MOBI_REFUSED_APP is an app id the server refuses to activate; clearing events drops
        // init's own result so only the later failures are counted.
        init(StandInServer.MOBI_REFUSED_APP);
        events.clear();
        // Storage access is granted so the full-screen video load does not stop at a permission
        // request before it tries to activate.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A load activates again first.
        MobiAdSDK.loadFullScreenVideoAd(host, slot("p-full"), new MobiLoadFullScreenVideoAdListener() {
            @Override
            public void onFullScreenVideoLoaded(String path) {
                events.add("loaded");
            }

            @Override
            public void onFullScreenVideoError(String message) {
                events.add(message);
            }
        });
        Idle.until(() -> !events.isEmpty(), "full-screen video load result");
        assertEquals("[SDK激活失败]", events.toString());
        // Two activation bodies: one from init and one from this load's new attempt.
        assertEquals(2, server.bodies("/rocad-api/neomobi/api/init").size());

        // With no activation the show is refused at once through onVideoError, so its message
        // lands at index 1, after the load's message.
        MobiAdSDK.showFullScreenVideoAd(host, new MobiShowFullScreenVideoAdListener() {
            @Override
            public void onFullScreenVideoShow() {
            }

            @Override
            public void onFullScreenVideoClick() {
            }

            @Override
            public void onFullScreenVideoClose() {
            }

            @Override
            public void onSkippedVideo() {
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onVideoError(String message) {
                events.add(message);
            }
        });
        assertEquals("SDK未初始化完成", events.get(1));
        // An ad asked for without an activation fails through its listener.
        MobiAdSdkInside.getMobiAdSdkInside().loadInterstitialAd2(host, slot("p-inter"), interstitialListener());
        // The direct loadInterstitialAd2 call on the inside instance fails through its listener
        // with the no-ad-data message, and no ad-list request is sent.
        assertEquals("暂无广告数据", events.get(2));
        assertTrue(server.bodies(GET_ADSENSE).isEmpty());
    }

    @Test
    public void aRefusedStoragePermissionEndsTheVideoLoadWithAnError() {
        // Storage permissions are not granted in this test, so the video load has to ask for them
        // through PermissionFragment.
        init("mobi-app");
        MobiLoadFullScreenVideoAdListener listener = new MobiLoadFullScreenVideoAdListener() {
            @Override
            public void onFullScreenVideoLoaded(String path) {
                events.add("loaded");
            }

            @Override
            public void onFullScreenVideoError(String message) {
                events.add(message);
            }
        };
        MobiAdSDK.loadFullScreenVideoAd(host, slot("p-full"), listener);
        // Both storage permissions are answered as denied, and the same two arrays are reused for
        // both rounds.
        String[] asked = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        int[] refused = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // Refused for good (no rationale to show): the app's settings page opens instead.
        asking().onRequestPermissionsResult(PermissionFragment.REQUEST_CODE, asked, refused);
        // When no rationale can be shown, the settings page opens and no listener is called: only
        // init's "activated" is recorded.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(host).getNextStartedActivity().getAction());
        assertEquals("[activated]", events.toString());

        // Refused once: the load ends with an error.
        for (String permission : asked) {
            // With a rationale now available, the same denial counts as a refusal that can be
            // asked again, and the load ends with an error.
            shadowOf(host.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        // Waits past the repeat-tap window so the second load is not dropped as a repeat.
        Idle.forMillis(1100);
        MobiAdSDK.loadFullScreenVideoAd(host, slot("p-full"), listener);
        asking().onRequestPermissionsResult(PermissionFragment.REQUEST_CODE, asked, refused);
        assertEquals("[activated, 获取权限失败]", events.toString());
        // Neither refusal let the load reach the ad-list request.
        assertTrue(server.bodies(GET_ADSENSE).isEmpty());
    }

    /**
     * Idles the main looper so the fragment added by the load has been processed, then finds it by
     * the tag "mobi_permission"; the test fails if the load added none.
     */
    PermissionFragment asking() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        PermissionFragment asking = (PermissionFragment) host.getFragmentManager().findFragmentByTag("mobi_permission");
        assertNotNull(asking);
        return asking;
    }

    @Test
    public void cleanAdCacheReleasesTheSplashOfThatActivity() {
        init("mobi-app");
        // The splash goes into this container, so its child count shows whether a splash is up.
        FrameLayout container = new FrameLayout(host);
        host.setContentView(container);
        MobiSplashAdListener listener = new MobiSplashAdListener() {
            @Override
            public void onSplashLoaded(MobiSplashView view) {
            }

            @Override
            public void onSplashError(String message) {
                events.add(message);
            }

            @Override
            public void onSplashShow() {
                events.add("show");
            }

            @Override
            public void onSplashClick() {
            }

            @Override
            public void onSplashClose() {
                events.add("close");
            }
        };
        MobiAdSDK.loadSplashAd(host, new MobiAdSlot.Builder().setSenseId("p-splash").setViewGroup(container).build(), listener);
        Idle.until(() -> events.contains("show"), "splash shown");
        assertEquals(1, container.getChildCount());

        // Another activity's clean-up leaves the splash alone.
        MobiAdSDK.cleanAdCache(Robolectric.buildActivity(android.app.ListActivity.class).get());
        // The ListActivity is built without setup and is a different activity from host, so
        // cleaning its cache leaves host's splash in place.
        assertEquals(1, container.getChildCount());

        MobiAdSDK.cleanAdCache(host);
        assertEquals(0, container.getChildCount());
        // Clean-up for the splash's own activity clears splashActivity and sends a report whose
        // body contains "eventId":5.
        assertNull(MobiAdSdkInside.splashActivity);
        Idle.until(() -> server.bodies("/rocad-api/neomobi/api/report").toString().contains("\"eventId\":5"), "destroyed report");
        // The splash slot is free again.
        Idle.forMillis(1100);
        MobiAdSDK.loadSplashAd(host, new MobiAdSlot.Builder().setSenseId("p-splash").setViewGroup(container).build(), listener);
        Idle.until(() -> container.getChildCount() == 1, "second splash");
        // No "close" appears: clean-up removed the splash without calling onSplashClose, and both
        // loads reached onSplashShow.
        assertEquals("[activated, show, show]", events.toString());
    }

    @Test
    public void parsersAcceptAnswersWithoutAdListsAndKeepRefusals() {
        // An activation answer without an ad list parses to a null list, and parsing alone leaves
        // MobiAdSdkHelper.activateResponse unset.
        AdResponse activation = new ActivateResponseParser().parse("{\"code\":200,\"result\":{\"token\":\"t\",\"sameday\":\"d\"}}");
        assertEquals("t", activation.getToken());
        assertNull(activation.getAdSenseList());
        assertNull(MobiAdSdkHelper.activateResponse);

        // An empty result keeps code 200 with a null ad list, a 403 answer keeps its code, and
        // text that is not JSON makes AdSenseGroupParser return null.
        AdSenseGroupResult empty = new AdSenseGroupParser().parse("{\"code\":200,\"result\":{}}");
        assertEquals(200, empty.getCode());
        assertNull(empty.getAdSenseList());
        AdResponse refused = new ActivateResponseParser().parse("{\"code\":403,\"message\":\"no\"}");
        assertEquals(403, refused.getCode());
        assertNull(new AdSenseGroupParser().parse("not json"));
    }
}
