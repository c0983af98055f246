/*
 * Turns an alarm broadcast into a visible notification: it reads the id, title, content and badge
 * count from the intent extras, posts a notification under that id that opens AppActivity when
 * tapped, and also shows the content as a long toast.
 */
package com.teldatec.gzbfb.ad;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.teldatec.gzbfb.R;

import org.cocos2dx.javascript.AppActivity;

public class AlarmBroadCastReceiver extends BroadcastReceiver {

    @SuppressWarnings("deprecation")
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // The id is both the notification id and the PendingIntent request code, so a later alarm
        // with the same id replaces this notification and its tap target; a missing ID defaults to
        // 1.
        int notiId = bundle.getInt("ID", 1);
        String title = bundle.getString("title");
        String content = bundle.getString("content");
        int baggeNumber = bundle.getInt("badgeNumber", 1);
        NotificationManager notifManager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);

        Intent resultIntent = new Intent(context, AppActivity.class);
        // NEW_TASK lets an activity start from a receiver's context; CLEAR_TOP reuses a running
        // AppActivity instead of stacking another.
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notiId, resultIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);


        Notification.Builder builder = new Notification.Builder(context)
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(R.drawable.icon)
                .setNumber(baggeNumber)
                .setContentIntent(pendingIntent);

        notifManager.notify(notiId, builder.build());

        //toast用来模拟通知的显示
        Toast.makeText(context, content, Toast.LENGTH_LONG).show();
    }

}
