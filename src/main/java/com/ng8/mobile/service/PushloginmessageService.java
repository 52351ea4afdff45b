/*
 * Repeatedly reports a login event to the mobile API from a service. Each start intent supplies
 * the phone number, failure case and login flag, which are stored in fields, sent at once and then
 * resent every ten seconds by a handler task that reposts itself. The shared observer stops the
 * service when a request completes, and onDestroy clears the pending task, which ends the loop. On
 * API 26 and above the service runs in the foreground.
 */
package com.ng8.mobile.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.zenvito.base.AppLog;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.model.MobileApiService;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.utils.NotificationHelper;
import com.ng8.okhttp.responseBean.BaseResponseBean;
import com.ng8.okhttp.retrofit.SimpleObserver;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PushloginmessageService extends Service {
    private String phoneNumber;//发送的登录信息中带出的字符串
    /**
     * Runs the send loop on the thread that creates the service; onDestroy removes all of its
     * queued tasks.
     */
    final Handler handler = new Handler();
    private String failureCase;//登录失败或者成功的页面只
    private String loginFlag;//登录的状态

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification notification = NotificationHelper.getInstance(this).createNotification();
            if (notification == null) {
                CommonUtils.reportStatus(getApplicationContext(), "notification_is_null");
                // Falls back to a bare notification on the "youshua" channel so startForeground
                // still receives one.
                notification = new Notification.Builder(getApplicationContext(), "youshua").build();
            }
            startForeground(1, notification);
        }
    }
    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    /**
     * @see Service#onStartCommand(Intent, int, int)
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppLog.logInfo("ExampleService-onStartCommand");
        if (intent != null) {
            // The running task reads these fields on each pass, so a later start intent changes
            // what every loop sends next.
            phoneNumber = intent.getStringExtra("loginphonenumber");
            failureCase = intent.getStringExtra("failurecase");
            loginFlag = intent.getStringExtra("loginflag");
            // A null intent stores nothing and starts no loop.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    sendLoginMessage(phoneNumber, failureCase, loginFlag, observer);
                    // 调用自己，每10秒循环执行一次
                    handler.postDelayed(this, 10 * 1000);
                }
            });
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 发送登录信息
     */
    private void sendLoginMessage(final String loginphonenumber, final String failurecase, String loginflag, SimpleObserver<BaseResponseBean> observer) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        // The login time is the local clock at send time, formatted as year-month-day
        // hours:minutes:seconds, so each repeat carries a fresh time.
        String loginTime = sdf.format(date);
        MobileApiService instance = MobileApiService.getInstance();
        if (instance == null) {
            // Without an API instance this pass sends nothing, but the loop still reschedules the
            // next try.
            return;
        }
        // A null or empty phone number is sent as an empty string, and the other values go through
        // unchanged. Longitude and latitude are read from preferences on every call.
        instance.pushLoginMessage(loginTime, TextUtils.isEmpty(loginphonenumber) ? "" : loginphonenumber, loginflag, AppPreferences.getCustomerLongitude(), AppPreferences.getCustomerLatitude(), failurecase, observer);
    }

    private SimpleObserver observer = new SimpleObserver<BaseResponseBean>() {

        @Override
        public void onParse(BaseResponseBean bean) {
            handleResponse(bean);
        }

        @Override
        public void onCompleted() {
            // Stopping here leads to onDestroy, which cancels the ten-second repost.
            PushloginmessageService.this.stopSelf();
        }

        public void handleResponse(BaseResponseBean baseResponseBean) {
        }

    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can only start this service, not bind to it.
        return null;
    }
}
