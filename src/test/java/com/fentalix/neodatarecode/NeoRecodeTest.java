/*
 * Tests NeoRecode's reporting flow in Robolectric against a StandInServer. setUp points
 * ApiConfig.baseUrl at the server, clears DeviceInfoHelper.instance and NeoRecode.configData, and
 * calls initializeSdk, which fetches the behaviour rules and sends the activation report without
 * further calls. Tests then check the bodies posted on each path: reported looks for an event tag
 * in them, and savedDate checks the day's marker in the neodatarecode preferences. Several tests
 * set configData to null to force the path where an event waits for rules.
 */
package com.fentalix.neodatarecode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.text.TextUtils;

import org.robolectric.RuntimeEnvironment;

import com.alibaba.fastjson.JSONObject;
import com.fentalix.neodatarecode.config.ApiConfig;
import com.fentalix.neodatarecode.neo_byte.ConfigData;
import com.fentalix.neodatarecode.neo_byte.ReportData;
import com.fentalix.neodatarecode.parser.BehaviorListParser;
import com.fentalix.neodatarecode.parser.InitParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import support.Idle;

@RunWith(RobolectricTestRunner.class)
public class NeoRecodeTest {

    private StandInServer server;
    private Context app;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        ApiConfig.baseUrl = server.url();
        app = RuntimeEnvironment.getApplication();
        // a fresh process: device info is collected again
        DeviceInfoHelper.instance = null;
        NeoRecode.configData = null;
        NeoRecode.initializeSdk(app, "neo-app", "neo-key");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Parses each body logged on path and compares userActivityInfo.userActivityTag with event,
     * returning true on the first match.
     */
    private boolean reported(String path, String event) {
        for (String body : server.bodies(path)) {
            if (event.equals(JSONObject.parseObject(body).getJSONObject("userActivityInfo").getString("userActivityTag"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * currentData stays empty until a day's report has been recorded; a missing key reads as the
     * empty default.
     */
    private boolean savedDate() {
        return !app.getSharedPreferences("neodatarecode", 0).getString("currentData", "").isEmpty();
    }

    @Test
    public void initializeFetchesRulesAndSendsActivationThenRetention() {
        Idle.until(() -> !server.bodies("/api/client/activation").isEmpty(), "activation report");
        Idle.until(() -> NeoRecode.configData != null && NeoRecode.configData.getItems() != null, "behaviour rules");
        JSONObject payload = JSONObject.parseObject(server.bodies("/api/behavior/getlist").get(0));
        assertEquals("neo-app", payload.getJSONObject("applicationInformation").getString("appid"));
        // event_9 comes back enabled, with status 1, in the rules the server returns.
        assertEquals(1, NeoRecode.configData.getItems().get("event_9").getStatus());
        Idle.until(this::savedDate, "activation success saved");
        // Still the same day: activation is saved, so no retention report is sent yet.
        assertTrue(server.bodies("/api/client/retention").isEmpty());

        // The next day: the report goes to the retention path of the server-given interfaceUrl.
        app.getSharedPreferences("neodatarecode", 0).edit().remove("currentDataPutOaid").commit();
        // reportDelayed(0) sends the day's report without delay.
        NeoRecode.reportDelayed(0);
        Idle.until(() -> !server.bodies("/api/client/retention").isEmpty(), "retention report");

        // a server that compresses its answers for a client asking for it: the rules still arrive
        server.gzip = true;
        // Clearing the rules first means the wait below sees the answer from the compressing
        // server, not the rules already held.
        NeoRecode.configData = null;
        NeoRecode.getBehaviorList();
        Idle.until(() -> NeoRecode.configData != null, "rules from a compressing server");
        assertEquals(1, NeoRecode.configData.getItems().get("event_9").getStatus());
    }

    @Test
    public void userActivityIsReportedOnlyForEnabledRulesAndRetriedBeforeRulesArrive() {
        // Before the rules arrive the event waits and is sent once they are in.
        NeoRecode.setUserActivity("event_10");
        // Rules were not yet in when event_10 was set, so it can only have been sent by the retry.
        Idle.until(() -> reported("/api/burying/point", "event_10"), "event_10 report after the retry");

        NeoRecode.setUserActivity("event_off");
        NeoRecode.setUserActivity("event_unknown");
        NeoRecode.setUserActivity("event_9");
        Idle.until(() -> reported("/api/burying/point", "event_9"), "event_9 report");
        // Checked after event_9 has arrived: event_off, which is not enabled, and event_unknown,
        // which is absent from the rules, were never sent.
        assertFalse(reported("/api/burying/point", "event_off"));
        assertFalse(reported("/api/burying/point", "event_unknown"));
    }

    @Test
    public void onlineTimeIsReportedOnlyPastTheThreshold() {
        NeoRecode.onResume();
        NeoRecode.onPause();
        // 500 ms gives a short session's report time to arrive; none does.
        Idle.forMillis(500);
        assertTrue(server.bodies("/api/online/onlineTime").isEmpty());

        NeoRecode.onResume();
        // Setting elapsedSeconds to 31 between resume and pause makes the session count as past
        // the threshold.
        NeoRecode.elapsedSeconds = 31;
        NeoRecode.onPause();
        Idle.until(() -> !server.bodies("/api/online/onlineTime").isEmpty(), "online time report");
    }

    @Test
    public void equipmentInfoHoldsDeviceValuesAndDestroyDropsPendingRetry() {
        EquipmentInfo info = NeoRecode.getEquipmentInfo();
        assertEquals("com.teldatec.gzbfb", info.getPackageName());
        assertEquals("1", info.getOs());
        assertFalse(info.getNetType().isEmpty());
        // The oaid is filled in later than the other values, so the test waits for it.
        Idle.until(() -> !TextUtils.isEmpty(NeoRecode.getEquipmentInfo().getOaid()), "oaid");

        Idle.until(() -> NeoRecode.configData != null && savedDate(), "rules and the day's report");
        ConfigData rules = NeoRecode.configData;
        // Removing the rules makes event_11 wait for a retry; onDestory drops that retry, so
        // restoring the rules and waiting 3 s still sends nothing.
        NeoRecode.configData = null;
        NeoRecode.setUserActivity("event_11");
        NeoRecode.onDestory();
        NeoRecode.configData = rules;
        Idle.forMillis(3000);
        assertFalse(reported("/api/burying/point", "event_11"));
    }

    @Test
    public void refusedRulesRequestInstallsEmptyRulesAndDropsEvents() {
        // Waits for the start-up rules first so that fetch cannot land after configData is cleared
        // below.
        Idle.until(() -> NeoRecode.configData != null, "rules from start-up");
        // Under the /refused prefix the server refuses the rules request; configData is then set
        // to an empty rule set rather than left null.
        ApiConfig.baseUrl = server.url() + "/refused";
        NeoRecode.configData = null;
        NeoRecode.getBehaviorList();
        Idle.until(() -> NeoRecode.configData != null, "rules failure");
        assertTrue(NeoRecode.configData.getItems().isEmpty());
        NeoRecode.setUserActivity("event_9");
        Idle.forMillis(500);
        // With an empty rule set, event_9 is no longer reported.
        assertFalse(reported("/api/burying/point", "event_9"));
    }

    @Test
    public void parsersKeepErrorCodesAndSurviveMalformedAnswers() {
        // A 500 answer keeps its code and yields no items even though its result lists event_9.
        ConfigData refused = new BehaviorListParser().parse("{\"code\":500,\"message\":\"no\",\"result\":[{\"behaviorid\":\"event_9\",\"status\":1}]}");
        assertEquals(500, refused.getCode());
        assertTrue(refused.getItems().isEmpty());
        // Text that is not JSON still gives a non-null config with empty items.
        ConfigData broken = new BehaviorListParser().parse("not json");
        assertNotNull(broken);
        assertTrue(broken.getItems().isEmpty());

        // InitParser reads interfaceUrl from the result, keeps a refusal's code with its message
        // as content, and leaves the code at 0 for malformed JSON.
        ReportData init = new InitParser().parse("{\"code\":200,\"result\":{\"interfaceUrl\":\"http://x\"}}");
        assertEquals("http://x", init.getInterfaceUrl());
        ReportData denied = new InitParser().parse("{\"code\":403,\"message\":\"denied\"}");
        assertEquals(403, denied.getCode());
        assertEquals("denied", denied.getContent());
        assertEquals(0, new InitParser().parse("{{").getCode());
    }
}
