/*
 * Loads the user's cards and confirms a chosen card through ConsumePlanModel, passing each result
 * to CardChooseView. Each request shows progress and subscribes one of two shared observers
 * through addSubscription. That observer hides progress when the stream completes or fails. A list
 * load always reaches loadDataSuccess, with null standing for any failure, so the view must handle
 * null. A confirmation with code "0000" goes to confirmCardSuccess, and any other code shows the
 * server message.
 */
package com.ng8.mobile.ui.consume_plan.cardchoose;

import com.zenvito.mvp.presenter.BasePresenterImpl;
import com.ng8.mobile.model.ConsumePlanModel;
import com.ng8.mobile.ui.consume_plan.planBean.CardBean;
import com.ng8.mobile.ui.consume_plan.planBean.CardConfirmBean;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.retrofit.SimpleObserver;

import java.util.ArrayList;

public class CardChoosePresenter extends BasePresenterImpl<CardChooseView, Void> {

    public CardChoosePresenter() {
    }

    /**
     * Progress is hidden in onCompleted or onError.
     */
    public void getCardList() {
        mView.showProgress();
        addSubscription(ConsumePlanModel.getInstance().getCardList(getCardsObserver));
    }

    /**
     * The four arguments pass unchanged to ConsumePlanModel.confirmCard, and confirmCardObserver
     * handles the reply.
     */
    public void confirmCard(String cardToken, String payeeToken, String payType,String cardNo) {
        mView.showProgress();
        addSubscription(ConsumePlanModel.getInstance().confirmCard(cardToken, payeeToken, payType,cardNo, confirmCardObserver));
    }

    private SimpleObserver<JSONEntity<ArrayList<CardBean>>> getCardsObserver = new SimpleObserver<JSONEntity<ArrayList<CardBean>>>() {
        @Override
        public void onParse(JSONEntity<ArrayList<CardBean>> entity) {
            // A "0000" reply whose data is null still passes null, the same as a failure.
            if (entity != null && "0000".equals(entity.getCode())) {
                ArrayList<CardBean> datas = entity.getData();
                mView.loadDataSuccess(datas);
            } else {
                mView.loadDataSuccess(null);
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            // The view gets the null result before progress is hidden.
            mView.loadDataSuccess(null);
            mView.hideProgress();
        }

        @Override
        public void onCompleted() {
            super.onCompleted();
            mView.hideProgress();
        }
    };

    private SimpleObserver<JSONEntity<CardConfirmBean>> confirmCardObserver = new SimpleObserver<JSONEntity<CardConfirmBean>>() {
        @Override
        public void onParse(JSONEntity<CardConfirmBean> entity) {
            if (entity != null && "0000".equals(entity.getCode())) {
                CardConfirmBean confirmBean = entity.getData();
                mView.confirmCardSuccess(confirmBean);
            } else if (entity != null) {
                mView.showMsg(entity.getMsg());
            }
        }

        @Override
        public void onError(Throwable e) {
            // Beyond what super.onError does, a failed confirmation only hides progress and shows
            // no message.
            super.onError(e);
            mView.hideProgress();
        }

        @Override
        public void onCompleted() {
            super.onCompleted();
            mView.hideProgress();
        }
    };

}
