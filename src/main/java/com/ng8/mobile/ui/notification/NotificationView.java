/*
 * Lets a presenter hand the fragment a push-switch state to store.
 */
package com.ng8.mobile.ui.notification;

public interface NotificationView {
    void setPushEnabled(boolean isEnable);
}
