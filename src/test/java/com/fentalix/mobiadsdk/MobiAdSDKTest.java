/*
 * Robolectric tests that drive the Mobi SDK through its public MobiAdSDK calls against a local
 * HTTP server (StandInServer), whose recorded request bodies are checked per path. Before each
 * test, setUp starts the server, resets the SDK's static state through freshProcess and builds a
 * resumed host Activity. Every SDK callback appends a word to the shared events list, and the
 * tests compare that list's exact order. Idle.until and Idle.forMillis let asynchronous loading,
 * downloads and timers advance. The SDK starts its screens only as Intents on the host, so each
 * test builds those screens itself from the captured Intents. The static helpers take all their
 * state as arguments, so they need no test instance.
 */
package com.fentalix.mobiadsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.fentalix.mobiadsdk.bean.MobiAdSlot;
import com.fentalix.mobiadsdk.bean.MobiInnerAdSlot;
import com.fentalix.mobiadsdk.callback.ActivateCallBack;
import com.fentalix.mobiadsdk.config.AdConfig;
import com.fentalix.mobiadsdk.listener.MobiInnerAdListener;
import com.fentalix.mobiadsdk.listener.MobiLoadFullScreenVideoAdListener;
import com.fentalix.mobiadsdk.listener.MobiLoadInterstitialAdListener;
import com.fentalix.mobiadsdk.listener.MobiShowFullScreenVideoAdListener;
import com.fentalix.mobiadsdk.listener.MobiShowInterstitialAdListener;
import com.fentalix.mobiadsdk.model.FullScreenVideoViewActivity;
import com.fentalix.mobiadsdk.model.InnetAdActivity;
import com.fentalix.mobiadsdk.model.InterstitialActivity;
import com.fentalix.mobiadsdk.model.MobiAdSDK;
import com.fentalix.mobiadsdk.model.MobiAdSdkHelper;
import com.fentalix.mobiadsdk.model.MobiAdSdkInside;
import com.fentalix.mobiadsdk.model.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import adlib.core.internal.ad.download.ApkDownloader;
import app.sdk.core.data.cache.CacheConfig;
import neosdk.core.internal.util.ClickGuard;
import app.sdk.core.util.Preferences;
import standin.StandInServer;
import support.Idle;

/** Mobi's jobs through MobiAdSDK against the stand-in server: init, interstitial, full-screen video, inner ad. */
@RunWith(RobolectricTestRunner.class)
public class MobiAdSDKTest {

    /**
     * The path the SDK posts its event reports to. Each body's adsenseInformation.eventId is what
     * waitForReports and the inner ad test read.
     */
    static final String REPORT = "/rocad-api/neomobi/api/report";

    StandInServer server;
    Application app;
    Activity host;
    /**
     * Filled by the callbacks in the order they fire. Since it is an instance field, JUnit's new
     * instance per test starts it empty.
     */
    final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The server must be running before freshProcess, which writes its URL into the SDK
        // preferences.
        server = StandInServer.start();
        app = RuntimeEnvironment.getApplication();
        // Granted up front, because the tests make the SDK cache videos and write downloaded APKs
        // to files.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        freshProcess(app, server);
        // setup() takes the Activity through create, start and resume. shadowOf(host) then records
        // every Activity the SDK starts from it.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Stopped after each test, so the next setUp starts a new server with an empty request
        // record.
        server.stop();
    }

    /** A new Mobi process: static SDK state as it starts, its hosts pointing at the stand-in server. */
    public static void freshProcess(Application app, StandInServer server) {
        // Both hosts point to one server, which tells the init, getAdsense and report calls apart
        // by path.
        Preferences.getInstance(app).put("interfaceUrl", server.url());
        Preferences.getInstance(app).put("reportUrl", server.url());
        // Clears the SDK singleton, its Context and each loaded ad, so every readiness check
        // starts false.
        MobiAdSdkInside.mobiAdSdkInside = null;
        MobiAdSdkInside.aContext = null;
        MobiAdSdkInside.interstitialAd = null;
        MobiAdSdkInside.fullScreenVideoAd = null;
        MobiAdSdkInside.rewardVideoAd = null;
        MobiAdSdkInside.nativeExpressAd = null;
        MobiAdSdkInside.nativeExpressIsloading = false;
        MobiAdSdkInside.suspengAd = null;
        MobiAdSdkInside.innerAdisShowing = false;
        // Without a kept activation answer, the next initSDK goes to the server again rather than
        // reusing an earlier token.
        MobiAdSdkHelper.activateResponse = null;
        MobiAdSdkHelper.isActivateing = false;
        MobiAdSdkHelper.splashAdList = null;
        MobiAdSdkHelper.bannerAdlist = null;
        MobiAdSdkHelper.nativeExpressAdList = null;
        MobiAdSdkHelper.interstitialAdList = null;
        MobiAdSdkHelper.rewardAdList = null;
        MobiAdSdkHelper.fullScreenAdList = null;
        MobiAdSdkHelper.innerAdList = null;
        MobiAdSdkHelper.suspendAdList = null;
        // failAdID is emptied rather than set to null, since the other fields are replaced but
        // this collection stays in use.
        MobiAdSdkHelper.failAdID.clear();
        // The fake clock starts again each test, so a guard time kept from an earlier test can drop this test's call.
        ClickGuard.instance = null;
        // FileProvider keeps its roots per process; each test has another files folder.
        try {
            // Reaches FileProvider's private static root cache by reflection. If the field is
            // missing, the test fails with an AssertionError rather than running with stale roots.
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The player has the cached video (10 s) ready. */
    public static MediaPlayer prepared(VideoView video, String path) {
        MediaPlayer player = new MediaPlayer();
        // The shadow player needs media info registered for the path before setDataSource; here
        // that is 10000 ms long with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(10000, 0));
        try {
            player.setDataSource(path);
            // prepare() is synchronous, so the player is in the prepared state when the listener
            // gets it.
            player.prepare();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // Passes the player to the VideoView's own OnPreparedListener, the one the screen set, so
        // the screen reacts as if its view had finished preparing.
        shadowOf(video).getOnPreparedListener().onPrepared(player);
        return player;
    }

    void init(String appId) {
        init(host, appId, events);
    }

    /** Activates Mobi with the stand-in server; "activated" or "failure <message>" goes to events. */
    public static void init(Activity host, String appId, List<String> events) {
        // The key is fixed for every test; only the app id varies, and it selects what the server
        // answers.
        MobiAdSDK.initSDK(host, appId, "mobi-key", AdConfig.VERTICAL, new ActivateCallBack() {
            @Override
            public void onActivate() {
                events.add("activated");
            }

            @Override
            public void onFailure(int code, String msg) {
                events.add("failure " + msg);
            }
        });
        // Either callback ends the wait, so the caller must assert which one arrived.
        Idle.until(() -> !events.isEmpty(), "activation result");
    }

    void waitForReports(int... ids) {
        waitForReports(server, ids);
    }

    /** Waits until the server has had a report of each of these event ids. */
    public static void waitForReports(StandInServer server, int... ids) {
        Idle.until(() -> {
            // Collects every reported id, so order and repeats do not matter. For example, waiting
            // for 1 and 3 passes with got [3, 1, 1].
            List<Integer> got = new ArrayList<>();
            for (String body : server.bodies(REPORT)) {
                got.add(JSONObject.parseObject(body).getJSONObject("adsenseInformation").getIntValue("eventId"));
            }
            for (int id : ids) {
                if (!got.contains(id)) {
                    return false;
                }
            }
            return true;
        }, "reports " + java.util.Arrays.toString(ids));
    }

    @Test
    public void initActivatesWithTheServerAndARefusalReachesOnFailure() {
        init("mobi-app");
        assertEquals("[activated]", events.toString());
        // The first recorded init body, the only one in this test so far.
        JSONObject body = JSONObject.parseObject(server.bodies("/rocad-api/neomobi/api/init").get(0));
        assertEquals("mobi-app", body.getJSONObject("applicationInformation").getString("appid"));
        // Pins the exact strings the activation request carries. The package name and version come
        // from the app's manifest as Robolectric loads it.
        assertEquals("1", body.getJSONObject("applicationInformation").getString("adsenseStyle"));
        assertEquals("com.teldatec.gzbfb", body.getJSONObject("applicationInformation").getString("packageName"));
        assertEquals("1.0", body.getJSONObject("applicationInformation").getString("appVersion"));
        // The token is kept in the helper's static state only after a successful activation.
        assertNotNull(MobiAdSdkHelper.activateResponse.getToken());

        // Without this reset, the kept activation would still be in place for the refused app id
        // below.
        freshProcess(app, server);
        events.clear();
        init(StandInServer.MOBI_REFUSED_APP);
        // The message joins the SDK's own prefix with the server's refusal text.
        assertEquals("[failure 激活失败:app not activated]", events.toString());
    }

    @Test
    public void initActivatesWithAServerThatCompressesForClientsAskingForGzip() {
        // The server compresses its answers for clients that ask for gzip. Activation must still
        // succeed, which shows the answer is decompressed.
        server.gzip = true;
        init("mobi-app");
        assertEquals("[activated]", events.toString());
    }

    @Test
    public void interstitialLoadsShowsOpensItsPageOrDownloadsOnClickAndReportsEachStep() {
        init("mobi-app");
        MobiLoadInterstitialAdListener loadListener = new MobiLoadInterstitialAdListener() {
            @Override
            public void onInterstitialLoaded() {
                events.add("loaded");
            }

            @Override
            public void onInterstitialError(String message) {
                events.add("error " + message);
            }
        };
        MobiAdSDK.loadInterstitialAd(host, new MobiAdSlot.Builder().setSenseId("p-inter").build(), loadListener);
        // Loading is asynchronous, so the test waits for the callback instead of asserting right
        // after the call.
        Idle.until(() -> events.contains("loaded"), "interstitial loaded");
        assertTrue(MobiAdSDK.interstitialAdIsReady());
        JSONObject ask = JSONObject.parseObject(server.bodies("/rocad-api/neomobi/api/getAdsense").get(0)).getJSONObject("applicationInformation");
        // Pins the type code this load sends to getAdsense.
        assertEquals("4", ask.getString("adAenseType"));

        MobiShowInterstitialAdListener showListener = new MobiShowInterstitialAdListener() {
            @Override
            public void onAdShowError(String message) {
                events.add("show error " + message);
            }

            @Override
            public void onInterstitialShow() {
                events.add("show");
            }

            @Override
            public void onInterstitialClick() {
                events.add("click");
            }

            @Override
            public void onInterstitialClose() {
                events.add("close");
            }
        };
        MobiAdSDK.showInterstitialAd(host, showListener);
        // The show call only starts InterstitialActivity from the host. The screen exists only
        // once the test builds it from this Intent.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(InterstitialActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<InterstitialActivity> controller = Robolectric.buildActivity(InterstitialActivity.class, intent).setup();
        InterstitialActivity screen = controller.get();
        Idle.until(() -> events.contains("show"), "interstitial shown");
        // Once shown, the ad no longer counts as ready, so one load serves one show.
        assertFalse(MobiAdSDK.interstitialAdIsReady());

        screen.findViewById(R.id.mobi_interstial_pic).performClick();
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The click opens the ad's page in the SDK's WebViewActivity with the server's page URL as
        // the URL extra.
        assertEquals(server.url() + StandInServer.MOBI_PAGE, page.getStringExtra("URL"));

        screen.findViewById(R.id.mobi_iv_close).performClick();
        assertTrue(screen.isFinishing());
        // Takes the finishing screen through the rest of its lifecycle, so work tied to pause,
        // stop or destroy runs before the events and reports are checked.
        controller.pause().stop().destroy();
        assertEquals("[activated, loaded, show, click, close]", events.toString());
        // Closing frees the slot for the next load.
        assertFalse(MobiAdSDK.interstitialAdIsReady());
        // Waits until a report with each of these ids has arrived, in any order.
        waitForReports(1, 3, 4, 6, 5);

        // The next ad of the list offers an APK: a click downloads it and opens the installer.
        Idle.forMillis(1100);
        // The earlier wait of more than 1000 ms is longer than ClickGuard.INTERVAL, so this load
        // is not dropped as a repeated tap.
        MobiAdSDK.loadInterstitialAd(host, new MobiAdSlot.Builder().setSenseId("p-inter").build(), loadListener);
        // Asserted with no wait, which shows this second load reports loaded before the call
        // returns.
        assertEquals("loaded", events.get(events.size() - 1));
        MobiAdSDK.showInterstitialAd(host, showListener);
        InterstitialActivity second = Robolectric.buildActivity(InterstitialActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        second.findViewById(R.id.mobi_interstial_pic).performClick();
        // The download runs asynchronously, so the test waits until an Activity is started from
        // the host.
        Idle.until(() -> shadowOf(host).peekNextStartedActivity() != null, "installer");
        Intent install = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer Intent carries the APK MIME type, and the downloaded file is non-empty.
        assertTrue(new File(ApkDownloader.filePath).length() > 0);
    }

    @Test
    public void fullScreenVideoCachesPlaysCountsDownSkipsToTheEndCardClosesAndItsDownloadAdInstallsAfterThePermission() {
        init("mobi-app");
        MobiLoadFullScreenVideoAdListener loadListener = new MobiLoadFullScreenVideoAdListener() {
            @Override
            public void onFullScreenVideoLoaded(String path) {
                events.add("loaded");
            }

            @Override
            public void onFullScreenVideoError(String message) {
                events.add("error " + message);
            }
        };
        MobiAdSDK.loadFullScreenVideoAd(host, new MobiAdSlot.Builder().setSenseId("p-full").build(), loadListener);
        // Waits for any second event, so an error would also end the wait and then fail the
        // exact-list check.
        Idle.until(() -> events.size() > 1, "full-screen video load");
        assertEquals("[activated, loaded]", events.toString());
        assertTrue(MobiAdSDK.isFullScreenVideoAdReady());
        String path = MobiAdSdkInside.fullScreenVideoAd.getLocalCachePath();
        assertTrue(new File(path).length() > 0);
        // The video is downloaded to a local file under the SDK's video cache folder before loaded
        // is reported.
        assertTrue(path.startsWith(CacheConfig.getVideoCachePath()));

        MobiShowFullScreenVideoAdListener showListener = new MobiShowFullScreenVideoAdListener() {
            @Override
            public void onFullScreenVideoShow() {
                events.add("show");
            }

            @Override
            public void onFullScreenVideoClick() {
                events.add("click");
            }

            @Override
            public void onFullScreenVideoClose() {
                events.add("close");
            }

            @Override
            public void onSkippedVideo() {
                events.add("skip");
            }

            @Override
            public void onVideoComplete() {
                events.add("complete");
            }

            @Override
            public void onVideoError(String message) {
                events.add("video error " + message);
            }
        };
        MobiAdSDK.showFullScreenVideoAd(host, showListener);
        // Readiness drops as soon as show is called, before the screen exists.
        assertFalse(MobiAdSDK.isFullScreenVideoAdReady());
        Intent intent = shadowOf(host).getNextStartedActivity();
        ActivityController<FullScreenVideoViewActivity> controller = Robolectric.buildActivity(FullScreenVideoViewActivity.class, intent).setup();
        FullScreenVideoViewActivity screen = controller.get();
        VideoView video = screen.findViewById(R.id.video_view);
        // The banner area is already visible before the video starts.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.mobi_fl_banner).getVisibility());

        // The player is ready: a 10 s video.
        MediaPlayer player = prepared(video, path);
        Idle.forMillis(600);
        TextView time = screen.findViewById(R.id.mobi_tv_time);
        // At position 0 the countdown shows the whole 10 s. A tap at this point leaves the end
        // card hidden, because skipping is not yet offered.
        assertEquals("10s", time.getText().toString());
        time.performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.rl_skip_view).getVisibility());

        // Past 5 s the countdown offers the skip, which shows the end card.
        video.seekTo(6000);
        Idle.forMillis(600);
        // Seeking to 6000 ms leaves 10000 - 6000 = 4000 ms, so the countdown shows 4s together
        // with the skip label.
        assertEquals("4s/跳过", time.getText().toString());
        time.performClick();
        // Skipping shows both the end card and its close button.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_skip_view).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.mobi_iv_close).getVisibility());

        screen.findViewById(R.id.skip_btn_start).performClick();
        // The end card's button opens the ad's page, which is the click event that follows skip in
        // the list.
        assertEquals(WebViewActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.mobi_iv_close).performClick();
        assertTrue(screen.isFinishing());
        controller.pause().stop().destroy();
        assertEquals("[activated, loaded, show, skip, click, close]", events.toString());
        // The video flow reports one more id, 7, than the interstitial flow does.
        waitForReports(1, 3, 7, 4, 6, 5);

        // The next ad downloads an APK: the end card's button downloads it, the unknown-sources prompt
        // sends the user to the settings, and once that is granted the button reads 安装 and installs.
        Idle.forMillis(1100);
        MobiAdSDK.loadFullScreenVideoAd(host, new MobiAdSlot.Builder().setSenseId("p-full").build(), loadListener);
        Idle.until(MobiAdSDK::isFullScreenVideoAdReady, "download ad loaded");
        MobiAdSDK.showFullScreenVideoAd(host, showListener);
        FullScreenVideoViewActivity second = Robolectric.buildActivity(FullScreenVideoViewActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        TextView go = second.findViewById(R.id.skip_btn_start);
        // For an ad that offers an APK, the end card's button first shows the download label.
        assertEquals("下载", go.getText().toString());
        go.performClick();
        // The click leads to an AlertDialog, and its positive button is the one that opens the
        // settings.
        Idle.until(() -> ShadowDialog.getLatestDialog() != null, "permission dialog");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Gives the click's posted work time to start the settings screen.
        Idle.forMillis(100);
        // The settings Intent is started from the video screen, not from the host.
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(second).getNextStartedActivity().getAction());
        // Grants installs from unknown sources on the shadow package manager. The screen then
        // changes its button to the install label, and the test waits for that.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        Idle.until(() -> "安装".equals(go.getText().toString()), "install button");
        go.performClick();
        // The installer is started from the host, as in the interstitial test.
        Intent install = shadowOf(host).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(new File(ApkDownloader.filePath).length() > 0);
    }

    @Test
    public void innerAdShowsEveryAdInTheSlotsColoursAndReportsThem() {
        init("mobi-app");
        // Each six-digit colour comes back opaque: "#FF3366" is read as 0xFFFF3366 in the
        // assertions below.
        MobiInnerAdSlot slot = new MobiInnerAdSlot.Builder().setSenseId("p-inner").setThemeColor("#FF3366")
                .setTitleTextColor("#FFFFFF").setDescribe_bg("#222222").setDescribe_text_color("#EEEEEE")
                .setIndicatorColor("#FF3366").build();
        MobiAdSDK.loadInnerAd(host, slot, new MobiInnerAdListener() {
            @Override
            public void onInnerAdLoaded() {
                events.add("loaded");
            }

            @Override
            public void onInnerAdError(String message) {
                events.add("error " + message);
            }

            @Override
            public void onInnerAdClose() {
                events.add("close");
            }

            @Override
            public void onInnerAdShow() {
                events.add("show");
            }

            @Override
            public void onInnerAdClick() {
                events.add("click");
            }
        });
        // Waits for any second event. The list check that follows then fails on an error.
        Idle.until(() -> events.size() > 1, "inner ad load");
        assertEquals("[activated, loaded]", events.toString());
        // Loading alone starts InnetAdActivity from the host; this test makes no separate show
        // call.
        Intent intent = shadowOf(host).getNextStartedActivity();
        InnetAdActivity screen = Robolectric.buildActivity(InnetAdActivity.class, intent).setup().get();
        Idle.until(() -> events.contains("show"), "inner ad shown");

        TextView title = screen.findViewById(R.id.mobi_tv_title);
        assertEquals("Ad 1", title.getText().toString());
        // The theme colour fills the title background, and the title text colour is applied as
        // set.
        assertEquals(0xFFFF3366, ((ColorDrawable) title.getBackground()).getColor());
        assertEquals(0xFFFFFFFF, title.getCurrentTextColor());
        // The describe background colour is applied to the mobi_rl_bg area.
        assertEquals(0xFF222222, ((ColorDrawable) screen.findViewById(R.id.mobi_rl_bg).getBackground()).getColor());

        // The carousel moves on by itself.
        ViewPager pager = screen.findViewById(R.id.view_pager);
        int first = pager.getCurrentItem();
        Idle.forMillis(3200);
        // Exactly one page turn in 3.2 s, and the title follows the current page to the second ad.
        assertEquals(first + 1, pager.getCurrentItem());
        assertEquals("Ad 2", title.getText().toString());

        screen.findViewById(R.id.mobi_tv_close).performClick();
        // Closing the screen finishes it, and the shown reports are checked afterwards.
        assertTrue(screen.isFinishing());
        // Every ad of the list is reported as shown.
        Idle.until(() -> {
            List<String> shown = new ArrayList<>();
            for (String body : server.bodies(REPORT)) {
                JSONObject info = JSONObject.parseObject(body).getJSONObject("adsenseInformation");
                // Counts only reports with event id 3. Only both ads' ids appearing ends the wait.
                if (info.getIntValue("eventId") == 3) {
                    shown.add(info.getString("adsenseid"));
                }
            }
            return shown.contains("p-inner-6-1") && shown.contains("p-inner-6-2");
        }, "show reports of both ads");
    }
}
