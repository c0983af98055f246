/*
 * Exercises the guard rules around ad calls. A repeated show of the same action within a second is
 * dropped, and activation deletes show counts from earlier days. Loads made during activation or
 * during another reward load fail at once, TopOn failures come back on the listener of each call,
 * and eCPM tier events are capped. Each test starts from MelteFenStage.setUp and stops its server
 * in tearDown. Recorders write callback names into one shared list, so the order across listeners
 * can be asserted.
 */
package com.meltefen.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.meltefen.ad.instance.TopOn;
import com.meltefen.ad.module.MelteFenSlot;
import com.meltefen.listener.AdShowListener;
import com.meltefen.listener.AdVideoLoadListener;
import com.meltefen.listener.AdVideoShowListener;
import com.meltefen.listener.InitializeListener;
import com.meltefen.listener.NeoLoadInterstitialAdListener;
import com.meltefen.listener.NeoLoadRewardVideoAdListener;
import com.meltefen.listener.NeoShowInterstitialAdListener;
import com.meltefen.listener.NeoShowRewardVideoAdListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import app.adshow.db.AdShowDao;
import app.adshow.model.AdShowItem;
import app.meltefen.adapter.TopOnSdkHelper;
import support.Idle;

/** The rules the ad jobs rest on: tap throttle, show counts per day, eCPM tiers and the failure paths. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerRulesTest {

    /**
     * Shared by every recorder in a test, so one list shows the callbacks of all listeners in
     * arrival order; it is a synchronized list because it is filled while Idle.until polls it.
     */
    private final List<String> calls = MelteFenStage.calls();

    @Before
    public void setUp() throws Exception {
        MelteFenStage.setUp();
    }

    @After
    public void tearDown() {
        MelteFenStage.tearDown();
    }

    @Test
    public void aRepeatedTapWithinASecondIsDroppedPerAction() {
        MelteFenStage.initialized();
        Activity activity = MelteFenStage.activity();
        NeoShowRewardVideoAdListener reward = MelteFenStage.recorder(NeoShowRewardVideoAdListener.class, calls);
        MelteFenSDK.showRewardVideoAd(activity, reward);
        // Nothing is loaded, so the first reward show fails with onVideoError and the second,
        // within the same second, is dropped with no callback; the interstitial show is a separate
        // action, so it still reports onAdShowError.
        MelteFenSDK.showRewardVideoAd(activity, reward);
        MelteFenSDK.showInterstitialAd(activity, MelteFenStage.recorder(NeoShowInterstitialAdListener.class, calls));
        assertEquals(List.of("onVideoError", "onAdShowError"), calls);
        // Once a second has passed, the same reward action is accepted again and fails as the
        // first did.
        Idle.forMillis(1000);
        MelteFenSDK.showRewardVideoAd(activity, reward);
        assertEquals(List.of("onVideoError", "onAdShowError", "onVideoError"), calls);
    }

    @Test
    public void activationDropsTheShowCountsOfEarlierDays() {
        // Show rows are keyed by source id and a yyyyMMdd day string, so today's key is built the
        // same way.
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        AdShowDao dao = new AdShowDao(MelteFenStage.app);
        dao.insertAdShow(item("source-old", "20000101"));
        dao.insertAdShow(item("source-today", today));
        // Giving today's row a count of 3 lets the test see that activation keeps the count, not
        // just the row.
        dao.updateTime("source-today", today, 3);
        MelteFenStage.initialized();
        assertFalse(dao.exists("source-old", "20000101"));
        assertEquals(3, dao.getTime("source-today", today));
        // and the queries leave no cursor open
        assertTrue(ShadowCloseGuard.getErrors().stream().noneMatch(error -> error.getMessage().contains("Cursor")));
    }

    /**
     * Builds a show-count row with only source id and day set; the count is written afterwards
     * through updateTime.
     */
    private static AdShowItem item(String sourceId, String sameDay) {
        AdShowItem item = new AdShowItem();
        item.setSourceId(sourceId);
        item.setSameDay(sameDay);
        return item;
    }

    @Test
    public void aLoadDuringActivationOrAnotherLoadFailsWithoutASenseRequest() {
        Activity activity = MelteFenStage.activity();
        // initSDK returns before activation answers, so the load below arrives while activation is
        // pending and fails at once, which is why onInterstitialError precedes
        // onInitializeSuccess.
        MelteFenSDK.initSDK(MelteFenStage.app, "game-app", "game-key", MelteFenStage.recorder(InitializeListener.class, calls));
        MelteFenSDK.loadInterstitialAd(activity, new MelteFenSlot.Builder().setSenseId("inter-early").build(),
                MelteFenStage.recorder(NeoLoadInterstitialAdListener.class, calls));
        Idle.until(() -> calls.contains("onInitializeSuccess"), "activation");
        // so does a reward video load while another one is still loading
        AdManager.rewardVideoLoading = true;
        // With rewardVideoLoading set by hand, the manager treats another reward load as in flight
        // and rejects this one with onRewardVideoError.
        MelteFenSDK.loadRewardVideoAd(activity, new MelteFenSlot.Builder().setSenseId("reward-early").build(),
                MelteFenStage.recorder(NeoLoadRewardVideoAdListener.class, calls));
        assertEquals(List.of("onInterstitialError", "onInitializeSuccess", "onRewardVideoError"), calls);
        assertTrue(MelteFenStage.server.bodies("/api/getsense").isEmpty());
    }

    @Test
    public void topOnFailuresReachTheListenersOfTheCall() {
        MelteFenStage.initialized();
        Activity activity = MelteFenStage.activity();
        MelteFenSlot slot = new MelteFenSlot.Builder().setSenseId("full-broken").build();
        AdVideoLoadListener load = MelteFenStage.recorder(AdVideoLoadListener.class, calls);
        AdVideoShowListener show = MelteFenStage.recorder(AdVideoShowListener.class, calls);
        // With the helper marked uninitialised, all five calls fail at once: loads on onFailure,
        // video shows on onAdShowFailure, and the interstitial show on onFailure of
        // AdShowListener.
        TopOnSdkHelper.initialized = false;
        TopOn.getInstance().loadFullScreenVideoAd(activity, slot, load);
        TopOn.getInstance().loadRewardVideoAd(activity, slot, load);
        TopOn.getInstance().showFullScreenVideoAd(activity, slot, null, show);
        TopOn.getInstance().showRewardVideoAd(activity, slot, null, show);
        TopOn.getInstance().showInterstitialAd(activity, slot, null, MelteFenStage.recorder(AdShowListener.class, calls));
        assertEquals(List.of("onFailure", "onFailure", "onAdShowFailure", "onAdShowFailure", "onFailure"), calls);
        // a show before any load fails on the listener of the call, full-screen or interstitial
        TopOnSdkHelper.initialized = true;
        // Fresh TopOn instances hold no loaded ad, so these shows fail although the helper now
        // counts as initialised.
        calls.clear();
        new TopOn().showFullScreenVideoAd(activity, slot, null, show);
        new TopOn().showInterstitialAd(activity, slot, null, MelteFenStage.recorder(AdShowListener.class, calls));
        assertEquals(List.of("onAdShowFailure", "onFailure"), calls);
        // a full-screen video that did not load (no placement id) fails its show on the full-screen listener
        calls.clear();
        TopOn.getInstance().loadFullScreenVideoAd(activity, slot, load);
        Idle.until(() -> calls.contains("onFailure"), "load failure");
        TopOn.getInstance().showFullScreenVideoAd(activity, slot, null, show);
        assertEquals(List.of("onFailure", "onAdShowFailure"), calls);
    }

    @Test
    public void ecpmEventsFireForEachTierReachedAtMostTwice() throws Exception {
        MelteFenStage.initialized();
        Method ecpmReport = TopOn.class.getDeclaredMethod("ecpmReport", double.class);
        ecpmReport.setAccessible(true);
        // From a clean state 45 reaches the first tier and logs event_9, using the first of the
        // two allowed reports.
        ecpmReport.invoke(TopOn.getInstance(), 45.0);
        ecpmReport.invoke(TopOn.getInstance(), 50.0); // same tier: nothing
        ecpmReport.invoke(TopOn.getInstance(), 85.0); // the second report was used up by the 50
        assertEquals(List.of("setEvent event_9"), trackingEvents());

        // Removing ECPM_VALUE resets the stored state the limit counts against, so 45 logs event_9
        // again and 250 becomes the second report.
        MelteFenStage.app.getSharedPreferences("meltefen", 0).edit().remove("ECPM_VALUE").commit();
        ecpmReport.invoke(TopOn.getInstance(), 45.0);
        ecpmReport.invoke(TopOn.getInstance(), 250.0); // a higher tier: every tier up to it
        // A third report after the reset logs nothing, so the expected list is the first phase's
        // event_9, the new event_9, and the five events from 250.
        ecpmReport.invoke(TopOn.getInstance(), 250.0);
        assertEquals(List.of("setEvent event_9", "setEvent event_9", "setEvent event_9", "setEvent event_10",
                "setEvent event_11", "setEvent event_12", "setEvent event_7"), trackingEvents());
    }

    /**
     * ShadowLog keeps every entry of the test, so each call returns all Tracking setEvent messages
     * so far; that is why the second assertion still starts with the first phase's event.
     */
    private static List<String> trackingEvents() {
        return ShadowLog.getLogsForTag("Tracking").stream().map(log -> log.msg).filter(msg -> msg.startsWith("setEvent")).toList();
    }
}
