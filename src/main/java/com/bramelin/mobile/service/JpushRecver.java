/*
 * Handles JPush SDK broadcasts: it saves a changed registration id, posts its own notification for
 * custom messages, sets or clears the launcher badge, and routes the user to a screen when a
 * notification is opened. For opens, the push's JSON extras are read into instance fields,
 * processRisk may open the risk web page, and then either Tools.stepProcess handles the newer
 * redirectParams format or processOldStep routes by msgGroup. processOldStep reads those same
 * fields and mcc, so they must be filled before it runs. Users who are not logged in go to the
 * login screen with the whole bundle instead.
 */
package com.bramelin.mobile.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.zenvito.base.A;
import com.growingio.android.sdk.agent.VdsAgent;
import me.leolin.shortcutbadger.ShortcutBadger;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.R;
import com.ng8.mobile.ui.UINavi;
import com.bramelin.mobile.ui.UIWebShow;
import com.ng8.mobile.ui.login.UILogin;
import com.ng8.mobile.ui.message.UIMessage;
import com.bramelin.mobile.ui.uimine.UITradeManageActivity;
import com.bramelin.mobile.utils.Tools;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;

/**
 * 自定义接收器
 */
public class JpushRecver extends BroadcastReceiver {
    /**
     * Shared state for one opened notification: set in onReceive and processRisk, then read by
     * processOldStep and the step routing.
     */
    private String mcc;
    private String product;
    private String redirectParams;
    private String messageId;
    private String msgGroup;
    private String url;
    private String modelGroup;
    private String contentTxt;
    private String userNo;
    private String urlLast;

    /**
     * Every branch runs inside the outer catch, so any exception silently stops handling of that
     * broadcast at the failing step.
     */
    @Override
    public void onReceive(final Context context, final Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            // printBundle walks every key before the action is checked, so the log lists all
            // extras of every broadcast this receiver gets.
            A.i("[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

            if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
                String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
                // Stores the id only when it is non-empty and differs from the saved one, so
                // repeated broadcasts carrying the same id cause no write.
                if (!TextUtils.isEmpty(regId) && !regId.equals(AppContext.getJpushRegistionId())) {
                    AppContext.setJpushRegistionId(context, regId);
                }
            } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
                String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);

                String title = bundle.getString(JPushInterface.EXTRA_TITLE);
                String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
                String CONTENT_TYPE = bundle.getString(JPushInterface.EXTRA_CONTENT_TYPE);
                // For custom messages the receiver builds its own notification from the bundle's
                // title and message text.
                receivingNotification(context, bundle);

            } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
                // The badge is always set to 1, not incremented, so two unread notifications still
                // show 1.
                String badge = "1";
                int badgecount = Integer.parseInt(badge);
                ShortcutBadger.applyCount(context, badgecount);//加角标

                String notifyTitle = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
            } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
                AppContext.fromEnter = "消息推送";
                A.i("[MyReceiver] 用户点击打开了通知");

                // Reports the open to JPush with the message id so the SDK counts it in its open
                // statistics.
                JPushInterface.reportNotificationOpened(context,
                        bundle.getString(JPushInterface.EXTRA_MSG_ID));
                //清除角标
                ShortcutBadger.removeCount(context);

                // Read here because processOldStep's MODEL_CALL branch checks its prefix.
                mcc = AppContext.getMCC();
                if (!AppContext.isLoginStatus()) {//未登录,先去登录
                    Intent intent1 = new Intent(context, UILogin.class);
                    // The whole push bundle goes to the login screen; no routing by msgGroup
                    // happens for logged-out users.
                    intent1.putExtras(bundle);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (!(context instanceof Context)) {
                        context.startActivity(intent1);
                    } else {
                        VdsAgent.startActivity(context, intent1);
                    }

                } else {
                    String json = bundle.getString(JPushInterface.EXTRA_EXTRA);
                    if (!TextUtils.isEmpty(json)) {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // Fields are assigned only when the object has at least one key;
                            // optString gives an empty string for absent keys, and a parse failure
                            // leaves the fields as they were.
                            if (jsonObject.length() > 0) {
                                msgGroup = jsonObject.optString("msgGroup");//消息分类标识
                                url = jsonObject.optString("url");//跳转地址
                                messageId = jsonObject.optString("messageId");
                                modelGroup = jsonObject.optString("modelGroup");//跳转分类
                                contentTxt = jsonObject.optString("contentTxt");
                                product = jsonObject.optString("product");
                                redirectParams = jsonObject.optString("redirectParams");
                                userNo = jsonObject.optString("userNo");
                            }
                        } catch (JSONException e) {
                            A.e("推送消息json解析出错", e);
                        }
                    }
                    // processRisk parses the extras again and may itself start the unfreeze page;
                    // the routing below still runs afterwards.
                    processRisk(bundle, context);

                    // optString returns a JSON null as the text "null", so both that and an empty
                    // value fall back to the old msgGroup routing.
                    if (!TextUtils.equals(redirectParams, "null") && !TextUtils.isEmpty(redirectParams)) {//新统计
                        // When Tools.processNodata returns true for these params, old msgGroup
                        // routing is used instead of the step routing.
                        boolean b = Tools.processNodata(redirectParams);
                        A.e("b＝＝＝＝" + b);
                        if (b) {
                            processOldStep(bundle, context);
                            return;
                        } else {
                            // Params containing "XYKGJ" also record a click event. The "keys"
                            // field names the property to read, and if it lists several names
                            // separated by ";" only the first is used. Example: keys "type;id"
                            // reads "type", and a value of "overdue" records click_overdue.
                            if (redirectParams.contains("XYKGJ")) {
                                // If these params are not valid JSON, the exception goes to the
                                // outer catch and stepProcess is never reached.
                                JSONObject jsonObject1 = new JSONObject(redirectParams);
                                String keys = jsonObject1.optString("keys");
                                String key;
                                if (keys.contains(";")) {
                                    key = jsonObject1.optString(keys.split(";")[0]);
                                } else {
                                    key = jsonObject1.optString(keys);
                                }
                                if ("billDay".equals(key)) {
                                    Tools.figureCount(context, "click_bill_day");
                                } else if ("outBill".equals(key)) {
                                    Tools.figureCount(context, "click_bill_out");
                                } else if ("overdue".equals(key)) {
                                    Tools.figureCount(context, "click_overdue");
                                } else if ("repayment".equals(key)) {
                                    Tools.figureCount(context, "click_due_date");
                                }
                                A.e("卡管家点击通知进入统计");
                            }
                            // Routing for the newer format is left to Tools, given the raw params
                            // and the message group.
                            Tools.stepProcess(redirectParams, msgGroup, context
                            );
                            return;
                        }
                    } else {
                        processOldStep(bundle, context);
                    }
                }
            } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
                A.i("[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

            } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
                // Defaults to false when the extra is missing.
                boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
                A.i("[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            }
        } catch (Exception e) {

        }

    }

    /**
     * Re-reads the extras on its own and overwrites redirectParams with the same value. It opens
     * the web page only when the nested redirectParams object has type "risk", using its
     * "redirect" value as the url. A parse failure at either level opens nothing.
     */
    private void processRisk(Bundle bundle, Context context) {//风险跳转，与老统计无关
        JSONObject jsonObject = null;
        String json = bundle.getString(JPushInterface.EXTRA_EXTRA);
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObject != null && jsonObject.length() > 0) {
            redirectParams = jsonObject.optString("redirectParams");
            if (!TextUtils.isEmpty(redirectParams)) {
                JSONObject redirectObject = null;
                try {
                    redirectObject = new JSONObject(redirectParams);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (redirectObject != null) {
                    String type = redirectObject.optString("type");
                    if (TextUtils.equals("risk", type)) {
                        String url = redirectObject.optString("redirect");
                        Intent intent = new Intent(context, UIWebShow.class);
                        intent.putExtra("type", "applyunfreezz");
                        intent.putExtra("url", url);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (!(context instanceof Context)) {
                            context.startActivity(intent);
                        } else {
                            VdsAgent.startActivity(context, intent);
                        }
                    }
                }
            }
        }
    }

    /**
     * Routes by msgGroup using fields set earlier in onReceive. Every target gets the same flags
     * plus isNotification, and redirectParams only when non-empty. An empty or unknown msgGroup
     * starts nothing.
     */
    public void processOldStep(Bundle bundle, Context context) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("isNotification", true);
        if (!TextUtils.isEmpty(redirectParams)) {
            intent.putExtra("redirectParams", redirectParams);
        }
        // The three merchant message groups open the message list, with the group passed on as
        // "model".
        if (Arrays.asList("CUS_ACT", "IS_JSTE", "IS_XYK").contains(msgGroup)) {//商户消息
            intent.setClass(context, UIMessage.class);
            intent.putExtra("model", msgGroup);
            if (!(context instanceof Context)) {
                context.startActivity(intent);
            } else {
                VdsAgent.startActivity(context, intent);
            }
        } else if ("BROAD_CALL".equals(msgGroup)) {//公告
            A.e("来推送了 是公告");
            intent.setClass(context, UIWebShow.class);
            intent.putExtra("title", "公告详情");
            intent.putExtra("url", url);
            if (!(context instanceof Context)) {
                context.startActivity(intent);
            } else {
                VdsAgent.startActivity(context, intent);
            }
        } else if ("MODEL_CALL".equals(msgGroup)) {
            // Model pushes act only when mcc starts with "999"; any other mcc returns without
            // starting an activity.
            if (!mcc.startsWith("999")) {
                return;
            }
            // HOME forwards the whole push bundle to UINavi, JIAOYI opens trade management, and
            // any other modelGroup starts nothing.
            if ("HOME".equals(modelGroup)) {
                intent.setClass(context, UINavi.class);
                intent.putExtras(bundle);
                if (!(context instanceof Context)) {
                    context.startActivity(intent);
                } else {
                    VdsAgent.startActivity(context, intent);
                }
            } else if ("JIAOYI".equals(modelGroup)) {
                intent.setClass(context, UITradeManageActivity.class);
                intent.putExtra("isJiaoyi", true);
                if (!(context instanceof Context)) {
                    context.startActivity(intent);
                } else {
                    VdsAgent.startActivity(context, intent);
                }
            }
        } else if ("ACTIVITY_CALL".equals(msgGroup)) {
            intent.setClass(context, UIWebShow.class);
            intent.putExtra("title", "活动通知");
            intent.putExtra("url", url);
            if (!(context instanceof Context)) {
                context.startActivity(intent);
            } else {
                VdsAgent.startActivity(context, intent);
            }
        }
    }

    /**
     * Always posts with id 1, so a newer custom message replaces the previous one instead of
     * stacking. From Android O on, a notification needs a channel, so "push_message" is created
     * and attached before building.
     */
    private void receivingNotification(Context context, Bundle bundle) {
        NotificationManager manager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
        String title = bundle.getString(JPushInterface.EXTRA_TITLE);
        String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel("push_message", "消息推送", NotificationManager.IMPORTANCE_DEFAULT));
            mBuilder.setChannelId("push_message");
        }
        mBuilder.setContentTitle(title);
        mBuilder.setContentText(message);
        mBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
        mBuilder.setSmallIcon(R.drawable.app_icon_small);
        // Uses the system default sound, vibration and lights.
        mBuilder.setDefaults(Notification.DEFAULT_ALL);
        manager.notify(1, mBuilder.build());
    }

    /**
     * The notification id is read as an int and the connection flag as a boolean, because
     * Bundle.getString returns null for non-string values. Every other key is read as a string, so
     * other non-string extras log as null.
     */
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

}
