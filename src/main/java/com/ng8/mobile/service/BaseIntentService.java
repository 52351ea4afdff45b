/*
 * Base for intent services that, on Android 8.0 and later, promote themselves to the foreground as
 * soon as they are created.
 */
package com.ng8.mobile.service;

import android.app.IntentService;
import android.app.Notification;
import android.os.Build;

import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.utils.NotificationHelper;

public abstract class BaseIntentService extends IntentService {

    public BaseIntentService(String name) {
        super(name);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification notification = NotificationHelper.getInstance(this).createNotification();
            // If the helper returns no notification, the null is reported and a bare notification
            // on a fixed channel takes its place, so startForeground still gets a notification.
            if (notification == null) {
                CommonUtils.reportStatus(getApplicationContext(), "notification_is_null");
                notification = new Notification.Builder(getApplicationContext(), "youshua").build();
            }
            startForeground(1, notification);
        }
    }


}
