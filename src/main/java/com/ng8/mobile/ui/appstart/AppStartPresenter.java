/*
 * Requests a fresh gateway access token and, when the response carries a non-empty access token,
 * writes it and its companion fields into AppPrefs. fetchToken passes the shared tokenObserver to
 * GatewayService and registers the returned subscription through addSubscription, so the base
 * presenter owns its lifetime. On failure, the observer asks ObserverUtils whether the error calls
 * for a token refresh and, if so, starts the logout service.
 */
package com.ng8.mobile.ui.appstart;

import android.text.TextUtils;

import com.zenvito.base.AppPrefs;
import com.zenvito.mvp.presenter.BasePresenterImpl;
import com.ng8.mobile.model.GatewayService;
import com.ng8.okhttp.responseBean.GatewayBean;
import com.ng8.okhttp.retrofit.ObserverUtils;
import com.ng8.okhttp.retrofit.SimpleObserver;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class AppStartPresenter extends BasePresenterImpl<AppStartView, Void> {
    /**
     * Each call adds a new subscription, but all calls report to the same tokenObserver instance.
     */
    public void fetchToken() {
        addSubscription(GatewayService.getInstance().refreshAccessToken(tokenObserver));
    }

    private SimpleObserver<GatewayBean> tokenObserver = new SimpleObserver<GatewayBean>() {
        @Override
        public void onParse(final GatewayBean gatewayBean) {
            parseToken(gatewayBean);
        }

        public void parseToken(GatewayBean bean) {
            // A null bean or an empty access token is ignored, so the values already stored stay
            // in place and are not cleared.
            if (bean != null && !TextUtils.isEmpty(bean.getAccess_token())) {
                saveToken(bean);
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            // Only errors that needRefreshToken flags lead to logout; other errors stop after the
            // base SimpleObserver handling in super.onError.
            if (ObserverUtils.needRefreshToken(e)) {
                ObserverUtils.startLogoutService();
            }
        }
    };

    /**
     * 保存token
     */
    private void saveToken(GatewayBean bean) {
        // Each field is normalised so that null or empty is stored as "" rather than null. For
        // example, a bean with a null scope writes "" for scope. The AES key preference is filled
        // from getFault.
        AppPrefs.getInstance().setAccessToken(TextUtils.isEmpty(bean.getAccess_token()) ? "" : bean.getAccess_token());
        AppPrefs.getInstance().setGatewayAesKey(TextUtils.isEmpty(bean.getFault()) ? "" : bean.getFault());
        AppPrefs.getInstance().setRefreshToken(TextUtils.isEmpty(bean.getRefresh_token()) ? "" : bean.getRefresh_token());
        AppPrefs.getInstance().setScope(TextUtils.isEmpty(bean.getScope()) ? "" : bean.getScope());
        AppPrefs.getInstance().setTokenType(TextUtils.isEmpty(bean.getToken_type()) ? "" : bean.getToken_type());
    }

    private void startCountdown() {
        int initialDelay = 1;
        int adTime = 2;
        addSubscription(Observable.interval(initialDelay, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .take(adTime /* 多久 */)
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {
                        if (!isUnsubscribed()) {
                            mView.redirectTo();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Long number) {
                        showCountdown(number);
                    }

                    public void showCountdown(Long number) {
                        mView.showBtnMsg("跳过 " + (adTime - number));
                    }
                }));
    }

}
