/*
 * Binds credit cards in the background, resending each card's bind request every ten seconds until
 * the gateway answers code "0000". Each start carrying an "infoForUpload" extra builds a parameter
 * map and a one-element done flag, raises the shared pending count, and posts a Runnable that
 * reschedules itself on the Handler. The observer's success callback sets that card's flag, which
 * ends its Runnable on the next tick, and lowers pending; the service stops itself when pending is
 * back to zero. On Android O and later it runs in the foreground with a notification.
 */
package com.ng8.mobile.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import com.zenvito.base.AppLog;
import com.ng8.mobile.model.ApiRepository;
import com.ng8.mobile.model.GatewayService;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.utils.NotificationHelper;
import com.ng8.okhttp.responseBean.CreditInfoForUpLoad;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.retrofit.GatewayEncryptionSimpleObserver;

import java.util.HashMap;
import java.util.Map;

public class UpLoadCreditCardInfoService extends Service {
    private CreditInfoForUpLoad creditInfo;
    /**
     * Uses the looper of the thread that creates the service; all retries, and their removal in
     * onDestroy, go through this one Handler.
     */
    final Handler handler = new Handler();
    /**
     * Number of cards started whose bind has not yet returned "0000".
     */
    private int pending;

    @Override
    public void onCreate() {
        super.onCreate();

        // From Android O a started service has to go foreground; if the helper gives no
        // notification, that is reported and a bare one on channel "youshua" is built so
        // startForeground can still be called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification notification = NotificationHelper.getInstance(this).createNotification();
            if (notification == null) {
                CommonUtils.reportStatus(getApplicationContext(), "notification_is_null");
                notification = new Notification.Builder(getApplicationContext(), "youshua").build();
            }
            startForeground(1, notification);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppLog.logInfo("UpLoadCreditCardInfoService-onStartCommand");
        // The returned instance is discarded; the call is made only for what getInstance itself
        // does.
        ApiRepository.getInstance();
        // A missing intent or extra gives null here and that start is dropped.
        creditInfo = intent == null ? null : (CreditInfoForUpLoad) intent.getSerializableExtra("infoForUpload");
        AppLog.logInfo("infoForUpload---" + (creditInfo == null ? null : creditInfo.bankName));
        if (creditInfo == null) {
            // Stops only when no other card is still retrying; Android ignores stopSelf(startId)
            // if a later start has already arrived.
            if (pending == 0) {
                stopSelf(startId);
            }
            return START_NOT_STICKY;
        }
        final Map<String, String> params = new HashMap<>();
        params.put("bankCardNo", creditInfo.bankCardNo);
        params.put("bankName", creditInfo.bankName);
        params.put("bankCode", creditInfo.bankCode);
        params.put("operateType", "CREATE");
        params.put("holderName", creditInfo.holderName);
        // The last six ID digits are sent only when the card info has "Y" for hasIdentityCard.
        if ("Y".equals(creditInfo.hasIdentityCard)) {
            params.put("idNoSuffixSix", creditInfo.idNoSuffixSix);
        }
        // A one-element array lets the anonymous observer and Runnable, which can only capture
        // final locals, share and change this card's flag.
        final boolean[] done = new boolean[1];
        // Raised before any request is sent, so the matching decrement in onParse always comes
        // after it.
        pending++;
        final GatewayEncryptionSimpleObserver<JSONEntity> observer = new GatewayEncryptionSimpleObserver<JSONEntity>() {
            @Override
            public void onParse(JSONEntity result) {
                CommonUtils.hideLoadingDialog();
                // Only code "0000" ends this card's retries; the service stops once every card
                // started is bound.
                if ("0000".equals(result.getCode()) && !done[0]) {
                    // The flag stops a second "0000" reply, from an earlier request still in
                    // flight, from lowering pending twice.
                    done[0] = true;
                    if (--pending == 0) {
                        stopSelf();
                    }
                }
            }
        };
        // Posted rather than run directly, so the first attempt happens after onStartCommand
        // returns.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A bound card returns without rescheduling, which ends its retry loop.
                if (done[0]) {
                    return;
                }
                AppLog.logInfo("param--bankName=" + params.get("bankName"));
                GatewayService.getInstance().bindCard(params, observer);
                // 调用自己，每10秒循环执行一次，直到这张卡绑定成功
                handler.postDelayed(this, 10 * 1000);
            }
        });
        // Returns Service's default restart mode, whereas a start with no card info returns
        // START_NOT_STICKY.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        AppLog.logInfo("ExampleService-onBind");
        // Binding is not supported; the service is only started.
        return null;
    }

    @Override
    public void onDestroy() {
        AppLog.logInfo("ExampleService-onDestroy");
        super.onDestroy();
        // Removes every queued retry, so cards still unbound when the service is destroyed are not
        // tried again.
        handler.removeCallbacksAndMessages(null);
    }


}
