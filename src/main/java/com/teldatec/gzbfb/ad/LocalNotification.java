/*
 * Schedules and cancels local notifications through AlarmManager. initLocalNotification stores the
 * activity once; showNotification packs the texts into an intent for AlarmBroadCastReceiver and
 * sets a wake-up alarm, remembering the id in notifyIDs. The clear methods cancel the pending
 * alarms for known ids and then remove any notification already posted. All state is static, so
 * init must run before anything else, since every method uses s_mtext.
 */
package com.teldatec.gzbfb.ad;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import java.util.Calendar;
import java.util.Vector;

import org.cocos2dx.javascript.AppActivity;

public class LocalNotification {
    private static NotificationManager mNotificationManager;
    private static AppActivity s_mtext;
    static private boolean s_isInit = false;
    static private int s_initResult = 0;
    /**
     * Ids in scheduling order; the same id scheduled twice is listed twice.
     */
    static private Vector<Integer> notifyIDs = new Vector<Integer>();

    static void initLocalNotification(AppActivity text) {
        // Later calls keep the first activity, even if another one is passed.
        if (s_isInit)
            return;

        s_isInit = true;
        s_initResult = 1;
        s_mtext = text;
        mNotificationManager = (NotificationManager) s_mtext.getSystemService(s_mtext.NOTIFICATION_SERVICE);
    }

    private static void showNotification_(String ticker, String title, int id ,int seconds,int baggeNumber,boolean isSound) {

        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) s_mtext.getSystemService(s_mtext.NOTIFICATION_SERVICE);
        }

        Calendar c = Calendar.getInstance();
        // The alarm time is now plus the given seconds, e.g. 60 fires one minute later; a past
        // time fires at once.
        c.add(Calendar.SECOND,seconds);

        Intent intent = new Intent(s_mtext, AlarmBroadCastReceiver.class);
        Bundle bundle  = new Bundle();
        bundle.putInt("ID",id);
        bundle.putString("ticker",ticker);
        // Through showNotification's swap, text2 arrives as ticker and becomes the shown title,
        // while text1 arrives as title and becomes the content.
        bundle.putString("title",ticker);
        bundle.putString("content",title);
        bundle.putInt("badgeNumber",baggeNumber);
        bundle.putBoolean("isSound",isSound);

        intent.putExtras(bundle);

        // FLAG_UPDATE_CURRENT with the id as request code means rescheduling an id replaces the
        // earlier alarm and refreshes its extras.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(s_mtext, id, intent,PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) s_mtext.getSystemService(s_mtext.ALARM_SERVICE);
        am.set(AlarmManager.RTC_WAKEUP,c.getTimeInMillis(),pendingIntent);

        notifyIDs.add(id);
    }

    static void clearLocalNotification_(int id){
        try {
            if (!notifyIDs.contains(id)){
                return;
            }
            AlarmManager alarmManager = (AlarmManager)s_mtext.getSystemService(s_mtext.ALARM_SERVICE);

            // PendingIntent matching ignores extras, so a bare intent with the same id finds the
            // scheduled one; FLAG_NO_CREATE returns null instead of making a new one when none
            // exists.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(s_mtext, id,
                    new Intent(s_mtext, AlarmBroadCastReceiver.class),PendingIntent.FLAG_NO_CREATE);

            if (null==pendingIntent){
                return;
            }
            alarmManager.cancel(pendingIntent);
            // removeElement takes the boxed id as an object, so it deletes that value, not the
            // element at index id, and only its first copy.
            notifyIDs.removeElement(id);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private static void clearAllLocalNotification_() {
        try {
            AlarmManager alarmManager = (AlarmManager)s_mtext.getSystemService(s_mtext.ALARM_SERVICE);
            for(int i=0;i<notifyIDs.size();i++){
                int id = notifyIDs.get(i);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(s_mtext, id,
                        new Intent(s_mtext, AlarmBroadCastReceiver.class),PendingIntent.FLAG_NO_CREATE);
                if (null==pendingIntent){
                    // Already fired or cancelled: nothing to cancel for this id, go on with the next.
                    continue;
                }
                alarmManager.cancel(pendingIntent);
            }
            notifyIDs.clear();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    static void showNotification(String text1, String text2,int id,int seconds,int baggeNumber,boolean isSound) {
        showNotification_(text2,text1,id,seconds,baggeNumber,isSound);
    }

    static void clearLocalNotification(int id) {
        clearLocalNotification_(id);
        // Also removes a notification already posted under this id, since the receiver posts with
        // the same id; this call sits outside the try, so mNotificationManager must have been set.
        mNotificationManager.cancel(id);
    }

    static void clearAllLocalNotification() {
        clearAllLocalNotification_();
        // cancelAll removes every notification this app has posted, not only the ones listed in
        // notifyIDs.
        mNotificationManager.cancelAll();
    }

}
