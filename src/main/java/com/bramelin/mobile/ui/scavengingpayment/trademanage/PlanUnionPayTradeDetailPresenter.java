/*
 * Loads one planned trade's order detail for a view. initData shows progress and subscribes a
 * shared observer to the model's request for the given plan number. The observer hides progress on
 * completion or error. It hands the detail object to the view when the response code is "0000" and
 * otherwise shows the response message.
 */
package com.bramelin.mobile.ui.scavengingpayment.trademanage;

import com.zenvito.mvp.presenter.BasePresenterImpl;
import com.bramelin.mobile.model.CustomerAppModel;
import com.bramelin.mobile.utils.Tools;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.bramelin.okhttp.retrofit.SimpleObserver;
import com.ng8.mobile.ui.scavengingpayment.trademanage.TradeOrderDetail;

public class PlanUnionPayTradeDetailPresenter extends BasePresenterImpl<PlanUnionPayTradeDetailView ,Void> {
    public  void initData(String planNo){
        mView.showProgress();
        // Progress is shown before the request and hidden in onCompleted or onError.
        addSubscription(CustomerAppModel.getInstance().getTradeOrderDetail(planNo,mgetTradeOrderDetailObserver));

    }
    /**
     * One observer instance is created with the presenter and reused for every initData call.
     */
    private SimpleObserver<JSONEntity<TradeOrderDetail>> mgetTradeOrderDetailObserver = new SimpleObserver<JSONEntity<TradeOrderDetail>>() {
        @Override
        public void onCompleted() {
            mView.hideProgress();
        }

        @Override
        public void onError(Throwable e) {
            mView.hideProgress();
            // The throwable's message can be null, and showMsg receives it as is.
            mView.showMsg(e.getMessage());
        }

        @Override
        public void onParse(JSONEntity<TradeOrderDetail> objectJSONEntity) {
            // A null response shows nothing at all.
            if(objectJSONEntity!=null&& "0000".equals(objectJSONEntity.getCode())){
                mView.setTradeDetail(objectJSONEntity.getObject());

            }else if (objectJSONEntity != null) {
                Tools.showNotify(objectJSONEntity.getMsg());
            }
        }
    };
}
