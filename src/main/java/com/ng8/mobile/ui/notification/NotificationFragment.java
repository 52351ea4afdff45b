/*
 * Shows a dismissible hint asking the user to turn on app notifications, and reports to the
 * presenter when the system permission differs from the stored push-switch state. On activity
 * creation, a stored timestamp and the permission decide whether the root view is shown. The
 * buttons either open the app's system details screen or reset the timestamp.
 */
package com.ng8.mobile.ui.notification;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationManagerCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvito.base.AppPrefs;
import com.ng8.mobile.R;
import com.ng8.mobile.utils.CommonUtils;

public class NotificationFragment extends Fragment implements NotificationView {
    private NotificationPresenter presenter;
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, layout parameters declared on the XML root are not applied; the root
        // is kept so the whole hint can be shown or hidden later.
        rootView = inflater.inflate(R.layout.fragment_notification, null, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        presenter = new NotificationPresenter(this);
        super.onActivityCreated(savedInstanceState);
        long nextShowHint = AppPrefs.getInstance().getNextHintTime();
        // -1 marks a first run: storing now makes the hint wait a full week before it can appear.
        if (nextShowHint == -1) {
            nextShowHint = System.currentTimeMillis();
            AppPrefs.getInstance().setNextHintTime(nextShowHint);
        }
        boolean enable = isNotificationEnabled();
        // show the hint only when a week has passed since the stored time and notifications are still off
        if (nextShowHint < System.currentTimeMillis() - 7 * 24 * 60 * 60 * 1000 && !enable) {
            // 7 * 24 * 60 * 60 * 1000 is 604,800,000 ms, computed in int and still below
            // Integer.MAX_VALUE before widening to long.
            rootView.setVisibility(View.VISIBLE);
        } else {
            rootView.setVisibility(View.GONE);
        }
        // Only a mismatch between the permission and the stored switch state reaches the
        // presenter.
        if (enable != AppPrefs.getInstance().getNotifySwitchState()) {
            presenter.onPushStateChanged(enable);
        }
    }

    //true: 通知权限打开
    public boolean isNotificationEnabled() {
        // Without a context (fragment detached) the method reports true, which keeps the hint
        // hidden.
        if (getContext() != null) {
            return NotificationManagerCompat.from(getContext()).areNotificationsEnabled();
        }
        return true;
    }

    @OnClick({R.id.tv_gogogo, R.id.iv_close})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_gogogo:
                CommonUtils.reportStatus(getContext(), "click_notify_open");
                CommonUtils.reportTradeEvent(getContext(), "Notification", "推送提醒", "open");
                openAppSettings();
                break;
            case R.id.iv_close:
                CommonUtils.reportStatus(getContext(), "click_notify_close");
                CommonUtils.reportTradeEvent(getContext(), "Notification", "推送提醒", "close");
                // Resetting the timestamp to now hides the hint for at least another week.
                AppPrefs.getInstance().setNextHintTime(System.currentTimeMillis());
                rootView.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void setPushEnabled(boolean isEnable) {
        AppPrefs.getInstance().setNotifySwitchState(isEnable);
    }

    //跳转到应用详情
    public void openAppSettings() {
        if (getContext() == null) {
            return;
        }
        Intent localIntent = new Intent();
        // Opens the system details screen for this package, where notification settings can be
        // changed.
        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        localIntent.setData(Uri.fromParts("package", getContext().getPackageName(), null));
        startActivity(localIntent);
    }
}
