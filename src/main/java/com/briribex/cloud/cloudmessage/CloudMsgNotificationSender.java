/*
 * Posts one notification per message: it ensures the channel on Android 8 and later, then wraps
 * the message in a broadcast PendingIntent aimed at CloudMsgOpenReceiver. The title and text come
 * from "title" and "message" and are null when missing. A subclass can add a large icon by
 * overriding provideLargeIconBitmap.
 */
package com.briribex.cloud.cloudmessage;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

/**
 * Shows a message as a notification. Opening it hands the message to
 * {@link CloudMsgOpenReceiver}, which lets the engine start the message's screens.
 */
public class CloudMsgNotificationSender {

    /**
     * Also used as the channel's visible name.
     */
    public static final String CHANNEL_ID = "CloudMessage";

    /**
     * Counter per process, shared by all senders. Each notification takes the next value as both
     * its notification id and its PendingIntent request code.
     */
    private static int nextNotificationId = 1;

    /**
     * The large icon of the notification; none by default.
     */
    public Bitmap provideLargeIconBitmap(Context context) {
        return null;
    }

    public void sendNotification(Context context, Bundle message) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel with an existing id leaves the user's chosen importance as it is,
            // so this runs on every message without changing settings.
            notificationManager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_DEFAULT));
        }

        int notificationId = nextNotificationId++;
        Intent openIntent = new Intent(context, CloudMsgOpenReceiver.class).putExtras(message);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // FLAG_IMMUTABLE exists from API 23, and Android 12 requires a mutability flag on
            // every PendingIntent.
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        // Intents to the same receiver compare equal regardless of extras. With
        // FLAG_UPDATE_CURRENT, a shared request code would replace every earlier notification's
        // message with the newest one.
        PendingIntent contentIntent = PendingIntent.getBroadcast(context, notificationId, openIntent, flags);

        int smallIcon = context.getApplicationInfo().icon;
        // applicationInfo.icon is 0 when the app declares no icon, and a notification needs a
        // valid small icon, so a system drawable is used instead.
        if (smallIcon == 0) {
            smallIcon = android.R.drawable.stat_notify_chat;
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(smallIcon)
                .setContentTitle(message.getString(CloudMsgEngine.KEY_TITLE))
                .setContentText(message.getString(CloudMsgEngine.KEY_MESSAGE))
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        Bitmap largeIcon = provideLargeIconBitmap(context);
        if (largeIcon != null) {
            builder.setLargeIcon(largeIcon);
        }
        notificationManager.notify(notificationId, builder.build());
    }
}
