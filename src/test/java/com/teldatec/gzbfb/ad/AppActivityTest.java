/*
 * Starts the game's AppActivity in Robolectric against a StandInServer and checks what SDKCenter
 * does with it: start-up requests, each advert kind that showAdvert selects by its first number,
 * reward reports to the script bridge, the splash shown when the game returns, and local
 * notifications. setUp resets process state through GameStage.start, builds the activity, and
 * waits for both ad SDKs and for the preloaded reward and full-screen videos before letting
 * another 1.1 s pass. Tests reach private ADHelper fields by reflection and read script calls back
 * from the log tag Cocos2dxJSBridge. tearDown clears MelteFen's state through MelteFenStage.
 */
package com.teldatec.gzbfb.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fentalix.mobiadsdk.model.InnetAdActivity;
import com.meltefen.core.MelteFenSDK;
import com.meltefen.core.MelteFenStage;
import com.meltefen.listener.NeoShowRewardVideoAdListener;
import com.teldatec.gzbfb.R;

import org.cocos2dx.javascript.AppActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;
import support.Idle;

/** The game as it starts: AppActivity, SDKCenter and ADHelper over MelteFen and Mobi, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    private StandInServer server;
    private ActivityController<AppActivity> controller;
    private AppActivity activity;

    @Before
    public void setUp() throws Exception {
        server = GameStage.start();
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        // GameStage.start sets sADHelper to null and mGNAdSdkInited to false, so this wait ends
        // only once this activity's own start has set them again.
        Idle.until(() -> SDKCenter.sADHelper != null && SDKCenter.mGNAdSdkInited, "both ad SDKs ready");
        Idle.until(MelteFenSDK::rewardVideoIsReady, "the preloaded reward video");
        Idle.until(MelteFenSDK::FullScreenVideoIsReady, "the preloaded full-screen video");
        // the player plays a while: MelteFen drops a load repeated within a second
        Idle.forMillis(1100);
    }

    @After
    public void tearDown() {
        MelteFenStage.tearDown();
    }

    /** What reached the script bridge, in order. */
    private static List<String> scriptCalls() {
        // Bridge calls are read back from ShadowLog messages under that tag, in the order they
        // were logged. ShadowLog.clear empties this list between rounds.
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxJSBridge")) {
            calls.add(item.msg);
        }
        return calls;
    }

    private static View adView(String name) throws Exception {
        // The view is read from the ADHelper instance that SDKCenter holds at the time of the
        // call, so it must come after setUp's waits.
        Field field = ADHelper.class.getDeclaredField(name);
        field.setAccessible(true);
        return (View) field.get(SDKCenter.sADHelper);
    }

    @Test
    public void startInitialisesTheAdSdksAndTracking() {
        // Exactly one init request each, so the start-up runs once per SDK.
        assertEquals(1, server.bodies("/api/init").size());
        assertEquals(1, server.bodies("/rocad-api/neomobi/api/init").size());
        assertFalse(server.bodies("/api/behavior/getlist").isEmpty());
        // the preloads asked for their placements
        String senses = server.bodies("/api/getsense").toString();
        assertTrue(senses.contains("YOUR_BANNER_PLACEMENT_ID"));
        assertTrue(senses.contains("YOUR_INTERSTITIAL_PLACEMENT_ID"));
    }

    @Test
    public void bannerShowsAndHides() throws Exception {
        View banner = adView("mATBannerView");
        // The tests here use these first arguments to showAdvert: 0 native, 1 banner, 2
        // interstitial, 3 reward video, 4 full-screen video, 6 inner ad.
        SDKCenter.showAdvert(1, "", 0);
        Idle.until(() -> banner.getVisibility() == View.VISIBLE, "banner shown");
        SDKCenter.hideAdvert(1);
        // Hiding sets the banner to INVISIBLE, not GONE, and the check needs no looper time.
        assertEquals(View.INVISIBLE, banner.getVisibility());
    }

    @Test
    public void interstitialShowsAndTheNextIsLoaded() {
        SDKCenter.showAdvert(2, "", 0);
        String placement = "YOUR_INTERSTITIAL_PLACEMENT_ID";
        // events returns the placement's event codes in order. The wait needs a 6 and a 1
        // somewhere after the first 6, which the wait's label names as the next interstitial
        // loaded after the close.
        Idle.until(() -> MelteFenStage.events(placement).indexOf(6) >= 0
                && MelteFenStage.events(placement).lastIndexOf(1) > MelteFenStage.events(placement).indexOf(6),
                "the next interstitial loaded after the close");
        // The first four codes must be exactly 0, 1, 3, 6, in that order.
        assertEquals(List.of(0, 1, 3, 6), MelteFenStage.events(placement).subList(0, 4));
    }

    @Test
    public void rewardVideoReportsTheRewardOrNoReward() throws Exception {
        // The pause time is made non-zero so the check at the end can show that finishing the
        // video resets it to 0.
        activity.mPauseTimeMillis = 1;
        SDKCenter.showAdvert(3, "gold", 0);
        // Two bridge calls are expected: the play start, then the reward, each carrying the name
        // passed to showAdvert and the advert number as a string.
        Idle.until(() -> scriptCalls().size() == 2, "reward reported");
        assertEquals(List.of("SDKCenter_onStartPlayingVideoAd(\"gold\",\"3\")", "SDKCenter_onRewardVideoAd(\"gold\",\"3\")"), scriptCalls());
        assertEquals(0, activity.mPauseTimeMillis);

        // the next video closes before any reward arrives: "NoReward"; the one after gets its
        // reward just after the close: one report, the reward's
        Field field = ADHelper.class.getDeclaredField("mNeoShowRewardVideoAdListener");
        field.setAccessible(true);
        NeoShowRewardVideoAdListener listener = (NeoShowRewardVideoAdListener) field.get(SDKCenter.sADHelper);
        for (boolean lateReward : new boolean[]{false, true}) {
            ShadowLog.clear();
            // Both flags are set back to false, so each round starts as though neither the close
            // nor the reward has arrived yet.
            for (String flag : new String[]{"mRewardOnClosed", "mRewardOnReward"}) {
                Field f = ADHelper.class.getDeclaredField(flag);
                f.setAccessible(true);
                f.set(SDKCenter.sADHelper, false);
            }
            // The close comes first. In the second round the reward follows it directly, and after
            // 1.5 s only one report has gone out, carrying "gold"; without the reward the report
            // carries "NoReward".
            listener.onRewardVideoClose();
            if (lateReward) {
                listener.onReward();
            }
            Idle.forMillis(1500);
            assertEquals(List.of("SDKCenter_onRewardVideoAd(\"" + (lateReward ? "gold" : "NoReward") + "\",\"3\")"), scriptCalls());
        }
    }

    @Test
    public void fullScreenVideoReportsItsEndToTheScript() {
        activity.mPauseTimeMillis = 1;
        SDKCenter.showAdvert(4, "gem", 0);
        Idle.until(() -> scriptCalls().size() == 2, "full-screen video closed");
        assertEquals(List.of("SDKCenter_onStartPlayingVideoAd(\"gem\",\"4\")", "SDKCenter_onRewardVideoAd(\"gem\",\"4\")"), scriptCalls());
        assertEquals(0, activity.mPauseTimeMillis);
    }

    @Test
    public void splashCoversTheGameWhenItComesBackAndGoesAway() {
        controller.pause();
        // Pausing records a non-zero pause time, and the resume after it adds the splash container
        // to the activity.
        assertTrue(activity.mPauseTimeMillis != 0);
        controller.resume();
        assertNotNull(activity.findViewById(R.id.splash_ad_container));
        // The overlay is checked only after the splash placement reports code 6, and the wait
        // continues until the container view is gone.
        Idle.until(() -> MelteFenStage.events("YOUR_SPLASH_PLACEMENT_ID").contains(6), "splash closed");
        Idle.until(() -> activity.findViewById(R.id.splash_ad_container) == null, "splash overlay removed");
    }

    @Test
    public void innerAdOpensTheMobiCarouselAndNativeStaysOff() {
        SDKCenter.showAdvert(6, "", 0);
        Idle.until(() -> shadowOf(activity).peekNextStartedActivity() != null, "inner ad started");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(InnetAdActivity.class.getName(), started.getComponent().getClassName());

        // no native placement is configured: nothing is shown or loaded
        SDKCenter.showAdvert(0, "", 0);
        SDKCenter.hideAdvert(0);
        assertEquals(0, SDKCenter.nativeAdIsShowing());
        assertFalse(server.bodies("/api/getsense").toString().contains("\"adsenseid\":\"\""));
    }

    @Test
    public void localNotificationIsScheduledFiredAndCleared() {
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager shadowAlarms = shadowOf(alarms);
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The first string becomes the notification's text and the second its title, as the
        // assertions below show. The id 7 is used for the notification, and the same number is
        // used as the alarm's request code, as 8 is further down.
        SDKCenter.showNotification("Come back", "Energy full", 7, 60, 2, true);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowAlarms.getNextScheduledAlarm();
        assertNotNull(alarm);

        // the alarm fires: the receiver posts the notification, whose tap opens the game
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        // The receiver is called directly with the intent that the alarm's PendingIntent saved,
        // the same as the alarm firing.
        new AlarmBroadCastReceiver().onReceive(activity, fired);
        Notification posted = shadowOf(notifications).getNotification(7);
        assertEquals("Energy full", shadowOf(posted).getContentTitle());
        assertEquals("Come back", shadowOf(posted).getContentText());
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(AppActivity.class.getName(), tap.getComponent().getClassName());

        // Clearing id 7 removes both the scheduled alarm and the posted notification.
        SDKCenter.clearLocalNotification(7);
        assertNull(shadowAlarms.getNextScheduledAlarm());
        assertNull(shadowOf(notifications).getNotification(7));

        // clearing all goes on past an alarm whose PendingIntent is already gone
        SDKCenter.showNotification("a", "A", 8, 60, 1, false);
        SDKCenter.showNotification("b", "B", 9, 60, 1, false);
        // FLAG_NO_CREATE returns the existing broadcast PendingIntent for request code 8, and
        // cancelling it leaves clearAllLocalNotification an alarm whose PendingIntent is already
        // gone. The alarm with code 9 must still be removed.
        PendingIntent.getBroadcast(activity, 8, new Intent(activity, AlarmBroadCastReceiver.class), PendingIntent.FLAG_NO_CREATE).cancel();
        SDKCenter.clearAllLocalNotification();
        assertTrue(shadowAlarms.getScheduledAlarms().stream().noneMatch(a -> shadowOf(a.operation).getRequestCode() == 9));
    }
}
