/*
 * Handles a logout by clearing saved data, finishing the open activities and opening the login
 * screen that matches how the app was started. A static timestamp drops any request that arrives
 * within 10 seconds of the last one handled, and onDestroy resets it. The start type chooses the
 * screen: "LOGINAUTH", "BINDRIGHTS" and "ORIGINAL" also show a toast, while "TRADEAUTH" passes on
 * the saved member rights type.
 */
package com.ng8.mobile.service;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;
import com.zenvito.base.AppPrefs;
import com.ng8.mobile.ActivityStack;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.ng8.mobile.ui.appstart.UIAuthActivity;
import com.ng8.mobile.ui.login.UILogin;
import com.ng8.mobile.ui.memberlogin.MebBerLoginActivity;
import com.ng8.mobile.ui.memberlogin.MemberChangeNumActivity;

public class LogoutService extends BaseIntentService {
    /**
     * Static, so it outlives a single service instance; it is 0 until the first handled logout.
     */
    private static long lastLogoutTime;

    public LogoutService() {
        super("LogoutService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        long now = System.currentTimeMillis();
        // 10秒内只处理一次退出
        if(now-lastLogoutTime<=10000L){
            return;
        }
        lastLogoutTime=now;
        Intent logoutIntent = new Intent();
        // An unknown start type takes the default branch and leaves logoutIntent with no target
        // class.
        switch (AppPrefs.getInstance().getStartType()) {
            case "LOGINAUTH":
                ToastUtils.showShort(getString(R.string.logout_toast_info));
                logoutIntent.setClass(getBaseContext(), UIAuthActivity.class);
                break;
            case "TRADEAUTH":
                Bundle bundle = new Bundle();
                // This value is read before the data is cleared below, so the login screen
                // receives the value held at logout.
                String oldRightsType = AppPrefs.getInstance().getMemberRightsType();
                bundle.putString("vipRightsType", oldRightsType);

                logoutIntent.putExtras(bundle);
                logoutIntent.setClass(getBaseContext(), MebBerLoginActivity.class);
                break;
            case "BINDRIGHTS":
                ToastUtils.showShort(getString(R.string.logout_toast_info));
                logoutIntent.setClass(getBaseContext(), MemberChangeNumActivity.class);
                break;
            case "ORIGINAL":
                ToastUtils.showShort(getString(R.string.logout_toast_info));
                logoutIntent.setClass(getBaseContext(), UILogin.class);
                break;
            default:
                break;
        }
        // 清除数据
        logoutIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Clearing and finishing come before startActivity, so the login screen opens on cleared
        // data and is not among the activities being finished.
        AppPreferences.clearAllData(getBaseContext());
        ActivityStack.getInstance().finishAllActivities();
        startActivity(logoutIntent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The reset means the 10-second window covers only requests that arrive while this service
        // instance is alive.
        lastLogoutTime=0;
    }
}
