/*
 * Turns JPush broadcasts into app actions by dispatching on the intent action. A new registration
 * id is saved to preferences, a custom message becomes a local notification, a received
 * notification sets the launcher badge to 1, and an opened notification clears the badge and
 * routes the user. For an opened push, logged-out users go to UILogin. Otherwise the extras JSON
 * is parsed into the instance fields, handleRiskRedirect may open a risk page, and redirectParams
 * then selects routeNotification, startNaviByModel or CommonUtils.handleNotification. The helpers
 * read those fields, so the fields must be filled before the helpers run.
 */
package com.ng8.mobile.service;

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

import com.zenvito.base.AppLog;
import me.leolin.shortcutbadger.ShortcutBadger;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.ng8.mobile.model.LogModel;
import com.ng8.mobile.ui.UINavi;
import com.ng8.mobile.ui.UIWebShow;
import com.ng8.mobile.ui.login.UILogin;
import com.ng8.mobile.ui.message.UIMessage;
import com.ng8.mobile.ui.uimine.UITradeManageActivity;
import com.ng8.mobile.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;

/**
 * 自定义接收器
 */
public class JpushRecver extends BroadcastReceiver {

    private String msgGroup;// 推送消息主组
    private String url;// 推送文章地址
    private String messageId;// 推送消息标识
    private String modelGroup;// 模块
    private String contentTxt;// 推送文章标题
    private String product;// 分包标识
    private String redirectParams;// 扩展字段
    private String userNo; // 用户账号
    private String customerNo;// 商户号
    private String pendingValue;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            // bundleToString walks the extras' keys, so a broadcast with no extras fails here and
            // the outer catch ends handling.
            AppLog.logInfo("[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));

            if (JPushInterface.ACTION_REGISTRATION_ID
                    .equals(intent.getAction())) {
                String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);

                if (!TextUtils.isEmpty(regId)) {
                    String jpushRegistionId = AppPreferences.getJpushRegistionId();
                    // A null stored id also differs from regId, so the first id received is always
                    // saved.
                    if (!regId.equals(jpushRegistionId)) {// 只有在不存在该ID的时候才更新非空到SP
                        AppPreferences.setJpushRegistionId(context, regId);
                    }
                }
            } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
                    .getAction())) {
                String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
                String title = bundle.getString(JPushInterface.EXTRA_TITLE);
                String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
                String type = bundle.getString(JPushInterface.EXTRA_CONTENT_TYPE);
                // Only the bundle is passed on; showNotification reads the title and message from
                // it itself.
                showNotification(context, bundle);

            } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
                    .getAction())) {
                String extras = "1";
                // The badge is set to a fixed 1 on every received notification, not incremented.
                ShortcutBadger.applyCount(context, Integer.parseInt(extras));

                String notification = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);

            } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
                    .getAction())) {
                AppPreferences.localizedTitle = "消息推送";
                AppLog.logInfo("[MyReceiver] 用户点击打开了通知");
                JPushInterface.reportNotificationOpened(context, bundle.getString(JPushInterface.EXTRA_MSG_ID));
                ShortcutBadger.removeCount(context);
                // This value is what routeNotification later tests for the "999" prefix in the
                // MODEL_CALL branch.
                customerNo = AppPreferences.getPosMcc();
                // Logged-out users get the whole push bundle forwarded to the login screen, and no
                // further routing happens in this receiver.
                if (!AppPreferences.isLoginSaved()) {
                    CommonUtils.reportTradeEvent(context, "phone_clickPushAD", "login", "");
                    LogModel.getInstance().produceLog("phone_clickPushAD", "login", "", "", "");
                    Intent i = new Intent(context, UILogin.class);
                    i.putExtras(bundle);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);

                } else {
                    // 得到附加字段
                    String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
                    AppLog.logWarn("push extras: " + extras);
                    // 创建一个JSON对象
                    JSONObject json = null;
                    
                    // 当附加字段不为空
                    if (!TextUtils.isEmpty(extras)) {
                        try {
                            // 把信息转换成Json对象
                            json = new JSONObject(extras);

                            // An empty object leaves the fields as they were. optString returns ""
                            // for absent keys, so missing keys become empty strings, not null.
                            if (json.length() > 0) {
                                msgGroup = json.optString("msgGroup");
                                url = json.optString("url");
                                messageId = json.optString("messageId");
                                modelGroup = json.optString("modelGroup");
                                contentTxt = json.optString("contentTxt");
                                product = json.optString("product");
                                redirectParams = json
                                        .optString("redirectParams");
                                userNo = json.optString("userNo");
                                CommonUtils.reportTradeEvent(context, "phone_clickPushAD", messageId, "");
                                LogModel.getInstance().produceLog("phone_clickPushAD", messageId, "", "", "");
                            }
                        } catch (JSONException e) {
                            AppLog.logVerboseWithThrowable("推送消息json解析出错", e);
                        }
                    }
                    if (contentTxt == null) {
                        contentTxt = "";
                    }
                    // Runs before any other routing and re-reads redirectParams from the extras. A
                    // "risk" push therefore opens its web page and still continues into the
                    // branches below.
                    handleRiskRedirect(bundle, context);
                    // The text "null" is treated as absent, because optString on a JSON null value
                    // returns that text.
                    if (TextUtils.equals(redirectParams, "null") || TextUtils.isEmpty(redirectParams)) {
                        // 路由跳转
                        routeNotification(bundle, context);
                        return;
                    }
                    if (CommonUtils.isNoDataType(redirectParams)) {
                        routeNotification(bundle, context);
                    } else if (CommonUtils.isNativeType(redirectParams)) {
                        startNaviByModel(bundle, context);
                    } else {
                        // For redirects containing "XYKGJ", the "keys" entry names the field to
                        // read, and with ";"-separated names only the first is used. For example,
                        // keys "type;id" reads the "type" value. The matched value picks a status
                        // report before the generic handler runs.
                        if (redirectParams.contains("XYKGJ")) {
                            JSONObject redirectJson = new JSONObject(redirectParams);
                            String keyValue = redirectJson.optString("keys");
                            String getValue = "";
                            if (keyValue.contains(";")) {
                                String values[] = keyValue.split(";");
                                getValue = redirectJson.optString(values[0]);
                            } else {
                                getValue = redirectJson.optString(keyValue);
                            }

                            if ("billDay".equals(getValue)) {
                                CommonUtils.reportStatus(context, "click_bill_day");
                            } else if ("outBill".equals(getValue)) {
                                CommonUtils.reportStatus(context, "click_bill_out");
                            } else if ("overdue".equals(getValue)) {
                                CommonUtils.reportStatus(context, "click_overdue");
                            } else if ("repayment".equals(getValue)) {
                                CommonUtils.reportStatus(context, "click_due_date");
                            }
                        }
                        // Every redirect that is not the no-data or native kind ends here, whether
                        // or not it matched one of the reports above.
                        CommonUtils.handleNotification(redirectParams, msgGroup, context);
                    }
                }

            } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK
                    .equals(intent.getAction())) {
                AppLog.logInfo("[MyReceiver] 用户收到到RICH PUSH CALLBACK: "
                        + bundle.getString(JPushInterface.EXTRA_EXTRA));

            } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent
                    .getAction())) {
                boolean connected = intent.getBooleanExtra(
                        JPushInterface.EXTRA_CONNECTION_CHANGE, false);
                AppLog.logInfo("[MyReceiver]" + intent.getAction()
                        + " connected state change to " + connected);
            }
        } catch (Exception e) {

        }
    }

    /**
     * 消息推送  根据业务模块 mode跳转
     */
    private void startNaviByModel(Bundle bundle, Context context) {
        // Returns without navigating when redirectParams is not valid JSON. Only the modes HOME
        // and REMIND start UINavi, and REMIND also passes its mode on; any other mode starts
        // nothing.
        JSONObject json = null;
        try {
            json = new JSONObject(redirectParams);
        } catch (JSONException e) {
        }
        if (json == null) return;
        String mode = json.optString("modelGroup");
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("isNotification", true);
        // 首页
        if ("HOME".equals(mode)) {
            intent.setClass(context, UINavi.class);
            intent.putExtras(bundle);
            context.startActivity(intent);
        } else if ("REMIND".equals(mode)) {
            intent.setClass(context, UINavi.class);
            intent.putExtras(bundle);
            intent.putExtra("modelGroup", "REMIND");
            context.startActivity(intent);
        }
    }

    /**
     * Parses the extras a second time, and a null or malformed extras string leaves the fields
     * untouched. When the extras hold a non-empty object, redirectParams is reassigned from it,
     * which can change what the caller routes on.
     */
    private void handleRiskRedirect(Bundle bundle, Context context) {
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        JSONObject json = null;
        try {
            json = new JSONObject(extras);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (json != null && json.length() > 0) {
            redirectParams = json.optString("redirectParams");

            if (!TextUtils.isEmpty(redirectParams)) {
                JSONObject redirect = null;
                try {
                    redirect = new JSONObject(redirectParams);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Only the type "risk" opens UIWebShow with the "redirect" URL; other types return
                // to the caller's routing.
                if (redirect != null && TextUtils.equals("risk", redirect.optString("type"))) {
                    String riskUrl = redirect.optString("redirect");
                    Intent i = new Intent(context, UIWebShow.class);
                    i.putExtra("type", "applyunfreezz");
                    i.putExtra("url", riskUrl);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                }
            }
        }
    }

    /**
     * Chooses a screen from msgGroup. The four listed message groups open UIMessage, BROAD_CALL
     * and ACTIVITY_CALL open UIWebShow with the pushed url under different titles, and MODEL_CALL
     * opens home or trade management according to modelGroup. Unknown groups start nothing.
     */
    public void routeNotification(Bundle bundle, Context context) {

        Intent i = new Intent();
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

        i.putExtra("isNotification", true);

        // 推送是否有跳转
        if (!TextUtils.isEmpty(redirectParams)) {
            i.putExtra("redirectParams", redirectParams);
        }

        // contains returns false for a null msgGroup, so a push without a group falls through
        // every branch.
        if (Arrays.asList("CUS_ACT", "IS_JSTE", "IS_XYK", "CUS_INS").contains(msgGroup)) {
            i.setClass(context, UIMessage.class);
            i.putExtra("model", msgGroup);
            context.startActivity(i);
        } else if ("BROAD_CALL".equals(msgGroup)) {
            AppLog.logVerbose("来推送了 是公告");
            i.setClass(context, UIWebShow.class);
            i.putExtra("title", "公告详情");
            i.putExtra("url", url);
            context.startActivity(i);
        } else if ("MODEL_CALL".equals(msgGroup)) {// 模块化
            // MODEL_CALL routing runs only when customerNo starts with "999"; otherwise nothing
            // opens.
            boolean flag = customerNo.startsWith("999");
            if (!flag) return;

            if ("HOME".equals(modelGroup)) {
                i.setClass(context, UINavi.class);
                i.putExtras(bundle);
                context.startActivity(i);
            } else if ("JIAOYI".equals(modelGroup)) {
                i.setClass(context, UITradeManageActivity.class);
                i.putExtra("isJiaoyi", true);
                context.startActivity(i);
            }
        } else if ("ACTIVITY_CALL".equals(msgGroup)) {
            i.setClass(context, UIWebShow.class);
            i.putExtra("title", "活动通知");
            i.putExtra("url", url);
            context.startActivity(i);
        }
    }

    private void showNotification(Context context, Bundle bundle) {
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        String contentTitle = bundle.getString(JPushInterface.EXTRA_TITLE);
        String contentText = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                context);
        // From Android O a notification must carry a channel, so the "push_message" channel is
        // created first. Creating it again with the same id on later messages is allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel("push_message", "消息推送", NotificationManager.IMPORTANCE_DEFAULT));
            builder.setChannelId("push_message");
        }
        builder.setContentTitle(contentTitle);
        builder.setContentText(contentText);
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(contentText));

        builder.setSmallIcon(R.drawable.app_icon_small);
        builder.setDefaults(Notification.DEFAULT_ALL);
        Notification notification = builder.build();
        // The fixed id 1 makes each new message replace the previous notification instead of
        // stacking.
        manager.notify(1, notification);
    }

    /**
     * The notification id is read as an int and the connection flag as a boolean, matching their
     * types. Every other key is read as a string, which yields null for values that are not
     * strings.
     */
    private static String bundleToString(Bundle bundle) {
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
