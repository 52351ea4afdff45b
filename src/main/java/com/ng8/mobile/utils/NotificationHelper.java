/*
 * Builds the notification for the foreground services, through one shared instance created on
 * first use. The instance holds the application context. On Android 8.0 (O) and later,
 * createNotification registers a low-importance channel named after the app and builds a
 * notification with the small icon and the app name as its title. Below O, or when the
 * notification service is unavailable, it returns null, so callers must handle null.
 */
package com.ng8.mobile.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.ng8.mobile.R;

/**
 * Written from its callers (the background services): builds the notification they show while they
 * run in the foreground, on the "youshua" channel that their fallback names.
 */
public class NotificationHelper {
    private static final String CHANNEL_ID = "youshua";
    private static NotificationHelper instance;
    private final Context context;

    private NotificationHelper(Context context) {
        // Keeping the application context means the shared instance never holds on to the caller's
        // activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so that two threads cannot create two instances. Once the instance exists, the
     * context argument of later calls is ignored.
     */
    public static synchronized NotificationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationHelper(context);
        }
        return instance;
    }

    public Notification createNotification() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return null;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return null;
        }
        // On Android, creating a channel whose id already exists does not add a second channel.
        // That makes it harmless to run this on every call.
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        return new Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.app_icon_small)
                .setContentTitle(context.getString(R.string.app_name))
                .build();
    }
}
