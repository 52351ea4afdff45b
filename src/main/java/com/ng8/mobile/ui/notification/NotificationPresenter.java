/*
 * Presenter created by the notification fragment, keeping its view to report to.
 */
package com.ng8.mobile.ui.notification;

public class NotificationPresenter {
    private NotificationView view;

    public NotificationPresenter(NotificationView view) {
        this.view = view;
    }

    public void onPushStateChanged(boolean enable) {
    }
}
