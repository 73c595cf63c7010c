/*
 * Posts one ongoing, low-importance notification under a given channel and id whose tap starts
 * MainActivity.
 */
package com.bravatro.woaicaige.views.other;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.android.base.controller.AbstractSingleTon;
import com.bravatro.woaicaige.controller.MainActivity;

/**
 * The resident notification: stays in the notification bar and opens the app when pressed.
 */
public class BBDNotification {

    public static final AbstractSingleTon<BBDNotification> abt = new AbstractSingleTon<BBDNotification>() {
        @Override
        public BBDNotification newObj(Bundle params) {
            // newObj ignores its params.
            return new BBDNotification();
        }
    };

    public void init(Context context, String channelId, int id) {
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        // Creating a channel whose id exists only updates its name, so init can run again.
        manager.createNotificationChannel(new NotificationChannelCompat.Builder(channelId, NotificationManagerCompat.IMPORTANCE_LOW)
                .setName("常驻通知")
                .build());
        // id serves as both the request code here and the notification id below; FLAG_IMMUTABLE is
        // required for targets from Android 12.
        PendingIntent open = PendingIntent.getActivity(context, id, new Intent(context, MainActivity.class), PendingIntent.FLAG_IMMUTABLE);
        // Notifying with the same id replaces the earlier notification, and setOngoing keeps it
        // from being swiped away.
        manager.notify(id, new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(android.R.drawable.ic_media_play)
                .setContentTitle("我爱猜歌")
                .setContentText("点击继续猜歌")
                .setContentIntent(open)
                .setOngoing(true)
                .build());
    }
}
