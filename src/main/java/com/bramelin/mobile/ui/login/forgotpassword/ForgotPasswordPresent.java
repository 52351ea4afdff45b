/*
 * Presenter for the first password-recovery step. countDown drives a 60-second countdown on the
 * get-code button through ForgotPasswordView, disabling the button on subscribe and enabling it on
 * completion. getpasswordNextNew sends the phone and code text, and mNextStepCall forwards a
 * "0000" reply to view.next and any other code to showMsg. Every view call checks that mView is
 * not null.
 */
package com.bramelin.mobile.ui.login.forgotpassword;

import android.support.annotation.NonNull;
import android.widget.TextView;

import com.zenvito.mvp.presenter.BasePresenterImpl;
import com.bramelin.mobile.model.CustomerAppModel;
import com.bramelin.mobile.utils.Tools;
import com.ng8.okhttp.responseBean.CustomBean;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.bramelin.okhttp.retrofit.SimpleObserver;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class ForgotPasswordPresent extends BasePresenterImpl<ForgotPasswordView,Void> {

    public void countDown() {
        Subscriber<Long> subscriber = new Subscriber<Long>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Long aLong) {
                // Each value is pulled one at a time, as onStart and onNext both request exactly
                // one item, so the bounded buffer absorbs ticks that arrive before the next
                // request.
                if (mView != null) mView.showCountNum(aLong);
                request(1);
            }

            @Override
            public void onStart() {
                super.onStart();
                request(1);
            }
        };

        // Ticks 0,1,...,60 map to 60,59,...,0. The first is emitted at once and the last after 60
        // seconds, and take(61) then completes the stream, which re-enables the button.
        Observable<Long> countDownObservable = Observable.interval(0, 1, TimeUnit.SECONDS).onBackpressureBuffer(60)//遇到背压时用一个有限的队列缓冲事件流,防止内存溢出
                .map(aLong -> 60 - aLong) //实现倒计时
                .take(61)   //定义一次时间范围,过了这个范围就不发了,改时间记得改map里面的减数
                .observeOn(AndroidSchedulers.mainThread()) //在主线程接收
                .doOnSubscribe(() -> { //订阅时禁用获取验证码按钮
                    if (mView != null) mView.disableClick();
                }).doOnCompleted(() -> {
                    if (mView != null) mView.enableClick();
                });//倒计时结束后恢复按钮

        Subscription subscription = countDownObservable.subscribe(subscriber);
        // The subscription is handed to the base presenter and not kept here.
        addSubscription(subscription);
    }

    private SimpleObserver<JSONEntity<ArrayList<CustomBean>>> mNextStepCall = new SimpleObserver<JSONEntity<ArrayList<CustomBean>>>() {
        @Override
        public void onParse(JSONEntity<ArrayList<CustomBean>> jsonEntity) {
            // A null entity or a detached view drops the reply without any message.
            if (jsonEntity != null && mView != null) {
                if ("0000".equals(jsonEntity.getReturnCode())) {
                    mView.next(jsonEntity);
                } else {
                    mView.showMsg(jsonEntity.getReturnMsg());
                }
            }
        }
    };

    public void getpasswordNextNew(@NonNull TextView mEtPhone, @NonNull TextView mEtAuthCode) {
        CustomerAppModel.getInstance().getpasswordNextNew(Tools.s(mEtPhone),Tools.s(mEtAuthCode),mNextStepCall);
    }
}
