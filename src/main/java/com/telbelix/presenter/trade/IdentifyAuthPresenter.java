/*
 * Drives the risk-verification flow for a CardInfoView: card lookup, authorization code request
 * and unfreeze submission. Each public request first calls beforeRequest to show progress, then
 * registers the interactor's subscription through addSubscription, with this presenter as the
 * ThreeRequestCallBack. Each of the three success callbacks hides progress and hands the
 * JSONEntity to its own view method, and errors go to the base class's onError.
 */
package com.telbelix.presenter.trade;

import com.zenvito.mvp.presenter.BasePresenterImpl;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.telbelix.interactor.impl.IdentifyAuthInteractorImpl;
import com.telbelix.listener.ThreeRequestCallBack;
import com.ui.view.CardInfoView;

/**
 * 风险验证presenter
 */

public class IdentifyAuthPresenter extends BasePresenterImpl<CardInfoView, JSONEntity> implements
        ThreeRequestCallBack<JSONEntity>{
    private IdentifyAuthInteractorImpl mAuthInteractor;

    public IdentifyAuthPresenter() {
        mAuthInteractor = new IdentifyAuthInteractorImpl();
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void beforeRequest() {
        // mView comes from the base class and may be null when no view is attached; in that case
        // the progress call is skipped.
        if (mView != null) {
            mView.showProgress();
        }
    }

    @Override
    public void successOne(JSONEntity response) {
        // Progress is hidden before the result reaches the view, closing the show done in
        // beforeRequest.
        if (mView != null) {
            mView.hideProgress();
            mView.getAuthNoSucc(response);
        }
    }

    @Override
    public void successTwo(JSONEntity response) {
        if (mView != null) {
            mView.hideProgress();
            mView.goUnFreezeSucc(response);
        }
    }

    @Override
    public void successThree(JSONEntity response) {
        if(mView!=null){
            mView.hideProgress();
            mView.getCardInfoSucc(response);
        }
    }


    @Override
    public void onError(String msg) {
        // No hideProgress happens here, so whatever the base onError does is the only handling of
        // a failed request.
        super.onError(msg);
    }

    /**
     * 获取卡号信息
     * @param cardNo 卡号
     */
    public void getCardInfo(String cardNo) {
        beforeRequest();
        addSubscription(mAuthInteractor.getCardInfo(cardNo, this));
    }

    /**
     * 获取授权秘钥
     * @param cardNo 卡号
     */
    public void getAuthCode(String cardNo) {
        beforeRequest();
        addSubscription(mAuthInteractor.getAuthNo(cardNo, this));
    }

    /**
     * 开始风控验证
     */
    public void submitUnFreeze(String cardNo, String cvv2, String expired, String mobilNo, String dealCardNo, String dealTotal,
                           String bankCode, String pin, String authNo, String authKey) {
        beforeRequest();
        addSubscription(mAuthInteractor.goUnFreeze(cardNo, cvv2, expired, mobilNo, dealCardNo, dealTotal, bankCode, pin, authNo, authKey,this));
    }

}
