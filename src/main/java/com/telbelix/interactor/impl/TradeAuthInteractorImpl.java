/*
 * Implements the trade authorization model on top of CustomerAppModel. The risk, case description
 * and risk case list calls hand the caller's observer straight to the model. lodeData instead
 * wraps a RequestCallBack in an observer that adapts the frozen-card response. Every method
 * returns the model's Subscription unchanged.
 */
package com.telbelix.interactor.impl;

import com.zenvito.mvp.lisenter.RequestCallBack;
import com.bramelin.mobile.model.CustomerAppModel;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.MyFreezedCardBean;
import com.ng8.okhttp.responseBean.MyGetRiskBean;
import com.ng8.okhttp.responseBean.RiskCaseList;
import com.bramelin.okhttp.retrofit.SimpleObserver;
import com.telbelix.interactor.TradeAuthInteractor;

import rx.Subscription;

/**
 * 交易授权具体实现
 */
public class TradeAuthInteractorImpl implements TradeAuthInteractor<JSONEntity<MyFreezedCardBean>> {
    @Override
    public Subscription riskCaseList(SimpleObserver<JSONEntity<RiskCaseList>> callback) {
        return CustomerAppModel.getInstance().riskCaseList(callback);
    }

    @Override
    public Subscription lodeData(final RequestCallBack<JSONEntity<MyFreezedCardBean>> callback) {
        // Adapts the observer to the callback: a parsed response goes to success, an error goes to
        // onError in its string form, and completion needs no callback.
        return CustomerAppModel.getInstance().loadCard(new SimpleObserver<JSONEntity<MyFreezedCardBean>>() {
            @Override
            public void onParse(JSONEntity<MyFreezedCardBean> infoPkg) {
                callback.success(infoPkg);

            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                callback.onError(e.toString());
            }
        });
    }

    @Override
    public Subscription getRisk(SimpleObserver<JSONEntity<MyGetRiskBean>> callback) {
        return CustomerAppModel.getInstance().getRisk(callback);

    }

    @Override
    public Subscription getCaseDescription(String caseno, SimpleObserver<JSONEntity<MyGetRiskBean>> callback) {
        // The case number is passed on without checks, so empty or null values reach the model as
        // given.
        return CustomerAppModel.getInstance().getCaseDescription(caseno, callback);
    }
}
