package com.meltefen.core;

import android.app.Activity;
import android.app.Application;

import com.alibaba.fastjson.JSONObject;
import com.fentalix.neodatarecode.config.ApiConfig;
import com.meltefen.listener.InitializeListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.adshow.db.AdShowDbHelper;
import app.device.util.ActionThrottle;
import app.device.util.Prefs;
import app.meltefen.adapter.AdSlotCache;
import app.meltefen.adapter.TopOnSdkHelper;
import standin.StandInServer;
import support.Idle;

/** A fresh MelteFen "process" for each test, its settings pointing at the stand-in server. */
public final class MelteFenStage {

    /**
     * Created by setUp and stopped by tearDown; every settings value below points at its url().
     */
    public static StandInServer server;
    static Application app;
    /** The arguments of the last call of each name that a recorder got. */
    static final Map<String, Object[]> args = new ConcurrentHashMap<>();

    private MelteFenStage() {
    }

    public static void setUp() throws Exception {
        server = StandInServer.start();
        ApiConfig.baseUrl = server.url();
        app = RuntimeEnvironment.getApplication();
        // Both the interface and report addresses go to the same server, so events() can read the
        // reports from its /api/report bodies.
        Prefs.getInstance(app).putString("interfaceUrl", server.url());
        Prefs.getInstance(app).putString("reportUrl", server.url());
        // Robolectric keeps static fields between tests: forget the singletons a new process would not have.
        set(AdManager.class, "instance", null);
        set(AdManager.class, "initialized", false);
        set(ActionThrottle.class, "instance", null);
        set(AdShowDbHelper.class, "instance", null);
        AdManager.configReady = false;
        AdManager.initializing = false;
        AdManager.rewardVideoLoading = false;
        TopOnSdkHelper.initialized = false;
        AdSlotCache.clearInterstitialLoaded();
        AdSlotCache.clearFullScreenVideoLoaded();
        AdSlotCache.clearNativeExpressLoaded();
        AdSlotCache.clearRewardVideoLoaded();
    }

    public static void tearDown() {
        server.stop();
    }

    /**
     * getDeclaredField looks only in the given class, not its superclasses, so a renamed or moved
     * field makes setUp throw NoSuchFieldException.
     */
    private static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** A listener of any callback interface that writes down the name of each call it gets. */
    @SuppressWarnings("unchecked")
    static <T> T recorder(Class<T> type, List<String> calls) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // equals and hashCode answer by identity and are not recorded, so a recorder can sit
            // in a set or map without adding calls.
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0] : System.identityHashCode(proxy);
            }
            calls.add(method.getName());
            // args is null for a method with no parameters, so such a call leaves the stored
            // arguments of that name as they were.
            if (args != null) {
                MelteFenStage.args.put(method.getName(), args);
            }
            return null;
        });
    }

    static List<String> calls() {
        // Synchronized because callbacks may arrive on another thread while Idle.until polls the
        // list.
        return Collections.synchronizedList(new ArrayList<>());
    }

    /** initSDK as the game calls it, waiting for the activation answer. */
    static void initialized() {
        List<String> calls = calls();
        MelteFenSDK.initSDK(app, "game-app", "game-key", recorder(InitializeListener.class, calls));
        // A failed activation never adds onInitializeSuccess, so this wait ends only when
        // Idle.until gives up.
        Idle.until(() -> calls.contains("onInitializeSuccess"), "activation");
    }

    static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The event ids reported to /api/report for a placement, in order. */
    public static List<Integer> events(String senseId) {
        List<Integer> events = new ArrayList<>();
        for (String body : server.bodies("/api/report")) {
            // Each body is one JSON report; reports for other placements are skipped, and the
            // order is the order the server keeps the bodies in.
            JSONObject report = JSONObject.parseObject(body);
            if (senseId.equals(report.getString("adsenseid"))) {
                events.add(report.getIntValue("eventId"));
            }
        }
        return events;
    }
}
