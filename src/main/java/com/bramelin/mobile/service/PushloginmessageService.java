/*
 * Android service that uploads a login record built from the start intent's extras, the current
 * local time and the customer's coordinates. Each start with an intent begins a loop on the
 * main-thread handler that repeats the upload every 10 seconds. The upload's observer calls
 * stopSelf on completion, and onDestroy then clears the handler, which ends every loop.
 */
package com.bramelin.mobile.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.zenvito.base.A;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.model.CustomerAppModel;
import com.ng8.okhttp.responseBean.BaseResponseBean;
import com.bramelin.okhttp.retrofit.SimpleObserver;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 使用服务向后台推送登录失败信息
 */
public class PushloginmessageService extends Service {

    /**
     * Overwritten by each start; running loops read these fields, so later starts change what
     * every loop sends.
     */
    private String loginPhoneNumber;
    private String failureCase;
    private String loginFlag;
    final Handler mHandler = new Handler();

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound, only started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        A.i("ExampleService-onStartCommand");

        // With a null intent nothing is scheduled.
        if (intent != null) {
            loginPhoneNumber = intent.getStringExtra("loginphonenumber");
            failureCase = intent.getStringExtra("failurecase");
            loginFlag = intent.getStringExtra("loginflag");
            // 以下是自动运行代码段
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    pushLoginMsg(loginPhoneNumber, failureCase,loginFlag, pushLoginMsgObserver);
                    // Self-reposting; each start adds another independent loop.
                    mHandler.postDelayed(this, 10000);// 间隔10秒
                }
            });
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 上传登录失败信息
     *
     * @param observer
     */
    private void pushLoginMsg(String loginnumber, String failkure, String loginFlag,
                              SimpleObserver<BaseResponseBean> observer) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式
        String date = df.format(new Date());// 新建一个Date类，获取现在的时间

        CustomerAppModel customerModel = CustomerAppModel.getInstance();
        // Skips only this upload; the loop still reschedules.
        if (customerModel == null)
            return;
        // A null or empty number is sent as an empty string.
        String loginphone = "";
        if (!TextUtils.isEmpty(loginnumber))
            loginphone = loginnumber;
        customerModel.pushLoginMessage(date, loginphone, loginFlag, AppContext.getCustomerLongitude(),
                AppContext.getCustomerLatitude(), failkure, observer);
    }

    /**
     * 上传登录失败错误结果
     */
    private SimpleObserver<BaseResponseBean> pushLoginMsgObserver = new SimpleObserver<BaseResponseBean>() {

        @Override
        public void onCompleted() {
            // stopSelf leads to onDestroy, which stops the repeating upload.
            stopSelf();
        }

        @Override
        public void onParse(BaseResponseBean entity) {
        }

    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null token removes every pending callback and message, including the repeating
        // runnable.
        mHandler.removeCallbacksAndMessages(null);
    }
}
