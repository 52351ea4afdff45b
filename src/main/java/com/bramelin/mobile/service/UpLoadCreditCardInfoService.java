/*
 * Binds a credit card from card data in the start intent, resending the bind request every 10
 * seconds until the server replies "0000". Each start gets its own parameter map, done flag and
 * self-reposting runnable on one shared Handler, while mPending counts unbound cards so the
 * service stops after the last success. onDestroy clears the Handler, ending any retry loops left.
 */
package com.bramelin.mobile.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.zenvito.base.A;
import com.bramelin.mobile.model.MobileExtraserverModel;
import com.bramelin.mobile.utils.Tools;
import com.ng8.okhttp.responseBean.CreditInfoForUpLoad;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.bramelin.okhttp.retrofit.SimpleObserver;

import java.util.HashMap;
import java.util.Map;

public class UpLoadCreditCardInfoService extends  Service {


    /**
     * Created without a Looper at field initialisation, so it binds to the thread that constructs
     * the service, the main thread, and every bind attempt and retry runs there.
     */
    final Handler mHandler = new Handler();

    private CreditInfoForUpLoad infoForUpload;

    private int mPending;

    @Override
    public void onCreate() {
        A.i("UpLoadCreditCardInfoService-onCreate");
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        A.i("UpLoadCreditCardInfoService-onStartCommand");

        MobileExtraserverModel mMesModel = MobileExtraserverModel.getInstance();

        // A missing intent or extra gives null here and that start is dropped.
        infoForUpload = intent == null ? null : (CreditInfoForUpLoad)intent.getSerializableExtra("infoForUpload");

        A.i("infoForUpload---"+ (infoForUpload == null ? null : infoForUpload.bankName));

        if (infoForUpload == null) {
            // An empty start stops the service only when no card is still retrying, and
            // stopSelf(startId) does nothing if a newer start has arrived.
            if (mPending == 0) {
                stopSelf(startId);
            }
            return START_NOT_STICKY;
        }

        Map param = new HashMap<>();

        param.put("bankCardNo", infoForUpload.bankCardNo);
        param.put("bankName", infoForUpload.bankName);
        param.put("bankCode", infoForUpload.bankCode);
        param.put("operateType", "CREATE");
        param.put("holderName", infoForUpload.holderName);
        if ("Y".equals(infoForUpload.hasIdentityCard)) {

            param.put("idNoSuffixSix", infoForUpload.idNoSuffixSix);

        }

        // A one-element array lets the anonymous observer and runnable share a flag, since
        // captured locals must stay effectively final.
        final boolean[] done = new boolean[1];
        mPending++;
        final SimpleObserver<JSONEntity> bindObserver = new SimpleObserver<JSONEntity>() {
            @Override
            public void onParse(JSONEntity data) {
                Tools.closeDialog();
                // Only code "0000" ends this card's retries; the service stops once every card
                // started is bound.
                if ("0000".equals(data.getCode()) && !done[0]) {
                    done[0] = true;
                    if (--mPending == 0) {
                        UpLoadCreditCardInfoService.this.stopSelf();
                    }
                }
            }
        };

        // 每10秒重试一次绑定，直到成功后服务停止
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (done[0]) {
                    return;
                }

                A.i("param--bankName="+String.valueOf(param.get("bankName")));

                // The same observer serves every retry of this card, so a success reply to any
                // earlier attempt sets done and the next run returns without reposting.
                mMesModel.creditCardBind(param, bindObserver);


                // Reposts itself every 10 000 ms until this card's bind succeeds or
                // onDestroy's removeCallbacksAndMessages ends the loop.
                mHandler.postDelayed(this ,1000*10);
            }
        });
        // Returns Service's default start mode, so a restart after the process is killed can
        // arrive with a null intent, which the check above drops.
        return super.onStartCommand(intent, flags, startId);

    }

    @Override
    public IBinder onBind(Intent intent) {
        A.i("ExampleService-onBind");
        return null;
    }

    @Override
    public void onDestroy() {
        A.i("ExampleService-onDestroy");
        super.onDestroy();

        mHandler.removeCallbacksAndMessages(null);

    }
}
