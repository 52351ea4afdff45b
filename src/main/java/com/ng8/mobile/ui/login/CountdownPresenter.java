/*
 * Drives the device-binding screen through its view: startCountdown streams a 60-to-0 count while
 * the send button is off, and sendVerifyCode posts the typed code through GatewayService with one
 * shared observer that reports success or failure. Both streams go through addSubscription, and
 * every view call is skipped when mView is null, so a result that arrives with no view attached is
 * dropped.
 */
package com.ng8.mobile.ui.login;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.TextView;

import com.zenvito.mvp.presenter.BasePresenterImpl;
import com.ng8.mobile.model.GatewayService;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.okhttp.responseBean.CustomBean;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.retrofit.GatewayEncryptionSimpleObserver;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 设备状态校验: counts the 60 seconds before a new SMS code may be asked for, and sends the code
 * that binds this phone to the account.
 */
public class CountdownPresenter extends BasePresenterImpl<BindDeviceView, Void> {

    /**
     * Emits 60 down to 0, one per second; the send button is disabled meanwhile and enabled again
     * when the stream completes.
     */
    public void startCountdown() {
        // interval starts at 0 and counts up, so map turns tick 0 into 60 and tick 60 into 0;
        // take(61) keeps exactly those 61 values and then completes, and that completion
        // re-enables the button about 60 seconds after the start.
        addSubscription(
                Observable.interval(0, 1, TimeUnit.SECONDS)
                        .onBackpressureBuffer(60)
                        .map(aLong -> 60 - aLong)
                        .take(61)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(() -> {
                            if (mView != null) mView.disableClick();
                        })
                        .doOnCompleted(() -> {
                            if (mView != null) mView.enableClick();
                        })
                        .subscribe(new Subscriber<Long>() {
                            @Override
                            public void onStart() {
                                super.onStart();
                                // The subscriber pulls one value at a time and asks for the next
                                // only after each onNext, so ticks that come faster than they are
                                // taken wait in the buffer of 60 instead of failing with a
                                // backpressure error.
                                request(1);
                            }

                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onNext(Long count) {
                                if (mView != null) mView.showCountNum(count);
                                request(1);
                            }
                        }));
    }

    /**
     * "0000" binds the device; the return message is handed on with the data. Any other answer
     * shows the server's message.
     */
    private GatewayEncryptionSimpleObserver<JSONEntity<ArrayList<CustomBean>>> observer = new GatewayEncryptionSimpleObserver<JSONEntity<ArrayList<CustomBean>>>() {
        @Override
        public void onParse(JSONEntity<ArrayList<CustomBean>> entity) {
            if (mView == null) {
                return;
            }
            if ("0000".equals(entity.getReturnCode())) {
                mView.bindDeviceSuccess(entity, entity.getReturnMsg());
            } else {
                // An empty return message falls back to a fixed hint, so a failed answer always
                // gives the view text to show.
                mView.bindDeviceFailed(TextUtils.isEmpty(entity.getReturnMsg()) ? "设备状态校验失败，请重试！" : entity.getReturnMsg());
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            if (mView != null) mView.bindDeviceFailed(ErrorMessages.getErrorMessage(e));
        }
    };

    public void sendVerifyCode(@NonNull TextView etAuthCode) {
        // One observer field serves every call, so a second send before the first answers reports
        // through the same callbacks.
        addSubscription(GatewayService.getInstance().checkDeviceCode(CommonUtils.getTextNoSpaces(etAuthCode), observer));
    }
}
