/*
 * Receives the "com.dornenex.pushmsg.body" broadcast and, only for a logged-in user, opens
 * UIPushMsg with the "MSG" string from the "BDMSG" bundle extra. Other actions are only logged.
 */
package com.bramelin.mobile.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenvito.base.A;
import com.growingio.android.sdk.agent.VdsAgent;
import com.bramelin.mobile.AppContext;
import com.ng8.mobile.ui.UIPushMsg;

/**
 * 推送通知的广播接收者
 */
public class PushBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        A.i("PushBroadCastReceiver---action==" + action);
        Bundle bundle = intent.getBundleExtra("BDMSG");
        // A missing BDMSG bundle gives a null message instead of an exception, and UIPushMsg then
        // opens with a null "push" extra.
        String msg = bundle == null ? null : bundle.getString("MSG");

        if ("com.dornenex.pushmsg.body".equals(action)) {
            A.i("PushBroadCastReceiver-------" + msg);

            if (!TextUtils.isEmpty(action)) {
                if (AppContext.isLoginStatus()) {
                    Intent intent1 = new Intent(context, UIPushMsg.class);
                    // NEW_TASK is required because the receiver's context is not an activity.
                    intent1.addFlags(intent.FLAG_ACTIVITY_NEW_TASK);
                    intent1.putExtra("push", msg);
                    if (!(context instanceof Context)) {
                        context.startActivity(intent1);

                    } else {
                        VdsAgent.startActivity(context, intent1);
                    }
                }
            }
        }
    }

}
