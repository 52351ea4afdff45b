/*
 * Receives push-message broadcasts and, when the action is the push-body action and a login is
 * saved, opens UIPushMsg in a new task, passing the message text from the "BDMSG" bundle under the
 * "push" extra.
 */
package com.ng8.mobile.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenvito.base.AppLog;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.ui.UIPushMsg;

/**
 * 推送消息接收类
 */
public class PushBroadcastReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        AppLog.logInfo("PushBroadCastReceiver---action==" + action);
         Bundle bundle = intent.getBundleExtra("BDMSG");
         // A missing "BDMSG" bundle leaves extra null, and that null is still passed on to
         // UIPushMsg.
         String extra = bundle == null ? null : bundle.getString("MSG");
        if ("com.ng.pushmsg.body".equals(action)) {
            AppLog.logInfo("PushBroadCastReceiver-------"+extra);

            //启动Activity弹窗
            if (!TextUtils.isEmpty(action) && AppPreferences.isLoginSaved()) {
                Intent pushIntent = new Intent(context, UIPushMsg.class);
                // A receiver's context is not an Activity, so starting one from here needs
                // FLAG_ACTIVITY_NEW_TASK.
                pushIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                pushIntent.putExtra("push",extra);

                context.startActivity(pushIntent);
            }
        }

    }

}
