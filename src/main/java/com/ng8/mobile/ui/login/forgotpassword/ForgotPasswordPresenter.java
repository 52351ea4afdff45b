/*
 * Runs the two network-facing parts of the first password-recovery step: a 60-second resend
 * countdown and the reset request. startCountdown drives the view's send-code button, disabling it
 * when the countdown subscribes, pushing each remaining second, and re-enabling it on completion.
 * submitResetRequest sends the space-stripped phone and code through one shared observer field,
 * which routes the parsed reply to either the next step or an error message. Every view call
 * checks mView for null, because the view may be detached when a tick or reply arrives.
 */
package com.ng8.mobile.ui.login.forgotpassword;

import android.support.annotation.NonNull;
import android.widget.TextView;

import com.zenvito.mvp.presenter.BasePresenterImpl;
import com.ng8.mobile.model.MobileApiService;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.okhttp.responseBean.CustomBean;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.retrofit.SimpleObserver;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class ForgotPasswordPresenter extends BasePresenterImpl<ForgotPasswordView, Void> {

    /**
     * 定时器
     */
    public void startCountdown() {
        // The countdown is registered through addSubscription and not kept in a local variable, so
        // any handling the base presenter applies to its subscriptions covers it.
        addSubscription(
                Observable.interval(0, 1, TimeUnit.SECONDS)
                        .onBackpressureBuffer(60)
                        .map(aLong -> remainingSeconds(aLong))
                        .take(61)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(() -> disableSendButton())
                        .doOnCompleted(() -> enableSendButton())
                        .subscribe(new Subscriber<Long>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onNext(Long aLong) {
                                updateCountdown(aLong);
                            }

                            @Override
                            public void onStart() {
                                super.onStart();
                                // The subscriber asks for one value at a time; updateCountdown
                                // asks for the next only after the current one has been shown.
                                request(1);
                            }

                            private void updateCountdown(Long integer) {
                                if (mView != null) {
                                    mView.showCountNum(integer);
                                }
                                request(1);
                            }
                        })
        );
    }

    private static Long remainingSeconds(Long aLong) {
        // For example, tick 0 gives 60 and tick 60 gives 0.
        return 60 - aLong;
    }

    private void disableSendButton() {
        if (mView != null) {
            mView.disableClick();
        }
    }

    private void enableSendButton() {
        if (mView != null) {
            mView.enableClick();
        }
    }

    /**
     * 短信验证
     */
    private SimpleObserver<JSONEntity<ArrayList<CustomBean>>> observer = new SimpleObserver<JSONEntity<ArrayList<CustomBean>>>() {
        @Override
        public void onParse(JSONEntity<ArrayList<CustomBean>> jsonEntity) {
            handleResult(jsonEntity);
        }

        public void handleResult(JSONEntity<ArrayList<CustomBean>> object) {
            if (object == null) {
                return;
            }
            if (mView != null) {
                // The return code "0000" means success; any other code shows the server's message.
                if ("0000".equals(object.getReturnCode())) {
                    // The server's return message is passed as the second argument, which the view
                    // receives as its token parameter.
                    mView.next(object, object.getReturnMsg());
                } else {
                    mView.showMsg(object.getReturnMsg());
                }
            }
        }
    };

    /**
     * 提交验证
     **/
    public void submitResetRequest(@NonNull TextView etPhone, @NonNull TextView etAuthCode) {
        MobileApiService.getInstance().getPasswordNextV2(CommonUtils.getTextNoSpaces(etPhone), CommonUtils.getTextNoSpaces(etAuthCode), observer);
    }
}
