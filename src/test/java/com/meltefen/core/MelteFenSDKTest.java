/*
 * Covers the SDK lifecycle through MelteFenSDK: activation and TopOn start-up, a refused
 * activation, a token the server did not issue, crash reporting and destory. Each test reads the
 * requests the local server received and the static flags on AdManager and TopOnSdkHelper.
 * MelteFenStage.setUp resets those flags first, since statics outlive a test.
 */
package com.meltefen.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.meltefen.ad.module.MelteFenSlot;
import com.meltefen.listener.InitializeListener;
import com.meltefen.listener.NeoLoadInterstitialAdListener;
import com.meltefen.listener.NeoLoadRewardVideoAdListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import app.device.util.Prefs;
import app.meltefen.adapter.TopOnSdkHelper;
import standin.StandInServer;
import support.Idle;

/** Activation, its refusal, token expiry, the crash report and destory, from MelteFenSDK. */
@RunWith(RobolectricTestRunner.class)
public class MelteFenSDKTest {

    @Before
    public void setUp() throws Exception {
        MelteFenStage.setUp();
    }

    @After
    public void tearDown() {
        MelteFenStage.tearDown();
    }

    @Test
    public void initActivatesAndInitialisesTopOnFromTheSdkList() {
        MelteFenStage.initialized();
        // Only the first /api/init body is inspected; its applicationInformation carries the app
        // id passed to initSDK and the app's package name.
        JSONObject request = JSONObject.parseObject(MelteFenStage.server.bodies("/api/init").get(0));
        assertEquals("game-app", request.getJSONObject("applicationInformation").getString("appid"));
        assertEquals("com.teldatec.gzbfb", request.getJSONObject("applicationInformation").getString("packageName"));
        assertTrue(AdManager.configReady);
        assertTrue(TopOnSdkHelper.initialized);
        // The TopOn SDK logs under ATSDK the app id it was started with, which must be the one the
        // server returned.
        assertTrue(ShadowLog.getLogsForTag("ATSDK").stream().anyMatch(log -> log.msg.contains(StandInServer.MELTEFEN_TOPON_APP)));
        // The issued token is saved in Prefs and starts with the app id it was issued for.
        assertTrue(Prefs.getInstance(MelteFenStage.app).getString("token").startsWith("mf-game-app"));
    }

    @Test
    public void initGivenAnActivityActivatesToo() {
        List<String> calls = MelteFenStage.calls();
        // An Activity works as the context, as the Application does.
        MelteFenSDK.initSDK(MelteFenStage.activity(), "game-app", "game-key", MelteFenStage.recorder(InitializeListener.class, calls));
        Idle.until(() -> !calls.isEmpty(), "activation answer");
        assertEquals(List.of("onInitializeSuccess"), calls);
    }

    @Test
    public void refusedActivationEndsInOnFailureAndLoadsAskAgain() {
        List<String> calls = MelteFenStage.calls();
        MelteFenSDK.initSDK(MelteFenStage.app, StandInServer.MELTEFEN_REFUSED_APP, "key",
                MelteFenStage.recorder(InitializeListener.class, calls));
        Idle.until(() -> !calls.isEmpty(), "activation answer");
        assertEquals(List.of("onFailure"), calls);
        // After a refusal neither the config nor TopOn is marked ready.
        assertFalse(AdManager.configReady);
        assertFalse(TopOnSdkHelper.initialized);
        // each later load asks for the activation again, however often it was refused
        Activity activity = MelteFenStage.activity();
        MelteFenSlot slot = new MelteFenSlot.Builder().setSenseId("inter-refused").build();
        NeoLoadInterstitialAdListener load = MelteFenStage.recorder(NeoLoadInterstitialAdListener.class, calls);
        MelteFenSDK.loadInterstitialAd(activity, slot, load);
        // The first load triggers a second activation; waiting until initializing is false ensures
        // it has finished.
        Idle.until(() -> !AdManager.initializing, "second refusal");
        // Without a second's pause the throttle would drop the repeated load and no third
        // activation would be sent.
        Idle.forMillis(1000);
        MelteFenSDK.loadInterstitialAd(activity, slot, load);
        Idle.until(() -> MelteFenStage.server.bodies("/api/init").size() == 3, "a third activation");
    }

    @Test
    public void destoryDropsTheInitListenerWhileActivationGoesOn() {
        Activity activity = MelteFenStage.activity();
        List<String> calls = MelteFenStage.calls();
        MelteFenSDK.initSDK(MelteFenStage.app, "game-app", "game-key", MelteFenStage.recorder(InitializeListener.class, calls));
        // destory runs before the activation answer arrives.
        MelteFenSDK.destory(activity);
        Idle.until(() -> AdManager.configReady, "activation");
        // Activation still completes, but the dropped listener receives nothing.
        assertEquals(List.of(), calls);
    }

    @Test
    public void overdueTokenSendsTheManagerBackToActivation() {
        MelteFenStage.initialized();
        // Putting a token the server never issued into the manager makes the next request be
        // treated as expired.
        AdManager.peekInstance().token = "mf-not-issued";
        List<String> calls = MelteFenStage.calls();
        MelteFenSDK.loadRewardVideoAd(MelteFenStage.activity(), new MelteFenSlot.Builder().setSenseId("reward-overdue").build(),
                MelteFenStage.recorder(NeoLoadRewardVideoAdListener.class, calls));
        Idle.until(() -> MelteFenStage.server.bodies("/api/init").size() == 2, "activation again");
        Idle.until(() -> !"mf-not-issued".equals(AdManager.peekInstance().token), "a new token");
        // The load that met the expired token fails with onRewardVideoError even though activation
        // runs again.
        assertEquals(List.of("onRewardVideoError"), calls);
        // with the new token the placement gets its source
        Idle.forMillis(1000);
        MelteFenSDK.loadRewardVideoAd(MelteFenStage.activity(), new MelteFenSlot.Builder().setSenseId("reward-overdue").build(),
                MelteFenStage.recorder(NeoLoadRewardVideoAdListener.class, calls));
        Idle.until(() -> calls.contains("onRewardVideoLoaded"), "reward video loaded");
        // The new token is also persisted, not only held by the manager.
        assertNotEquals(Prefs.getInstance(MelteFenStage.app).getString("token"), "mf-not-issued");
        // and so does a token that runs out once more
        AdManager.peekInstance().token = "mf-not-issued";
        MelteFenSDK.loadInterstitialAd(MelteFenStage.activity(), new MelteFenSlot.Builder().setSenseId("inter-overdue").build(),
                MelteFenStage.recorder(NeoLoadInterstitialAdListener.class, calls));
        // A second expiry triggers a third activation, so re-activation is not limited to once.
        Idle.until(() -> MelteFenStage.server.bodies("/api/init").size() == 3, "activation once more");
    }

    @Test
    public void uncaughtExceptionIsPostedToWrong() throws Exception {
        MelteFenStage.initialized();
        Thread thread = new Thread(() -> {
            // Thrown on a plain thread, so the exception reaches the uncaught-exception handler
            // instead of the test.
            throw new IllegalStateException("crash-for-test");
        });
        thread.start();
        // join makes the crash happen before the test waits for the report.
        thread.join();
        Idle.until(() -> !MelteFenStage.server.bodies("/api/wrong").isEmpty(), "crash report");
        JSONObject report = JSONObject.parseObject(MelteFenStage.server.bodies("/api/wrong").get(0));
        // The report sends the app id in packeNo, with the thrown message inside its stacktrace
        // field.
        assertEquals("game-app", report.getString("packeNo"));
        assertTrue(report.getString("stacktrace").contains("crash-for-test"));
    }
}
