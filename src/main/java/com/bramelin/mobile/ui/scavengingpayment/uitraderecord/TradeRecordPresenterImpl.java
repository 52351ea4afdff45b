/*
 * Requests the payment order list from CustomerAppModel and routes the reply to the attached view.
 * One shared observer handles every reply. A network error shows a fixed retry message. A code of
 * "00", after trimming, passes the whole entity to getPayOrderListSucc, and any other code shows
 * the server's message.
 */
package com.bramelin.mobile.ui.scavengingpayment.uitraderecord;

import android.text.TextUtils;

import com.zenvito.mvp.presenter.BasePresenterImpl;
import com.bramelin.mobile.model.CustomerAppModel;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.bramelin.okhttp.retrofit.SimpleObserver;

import java.util.ArrayList;

public class TradeRecordPresenterImpl extends BasePresenterImpl<TradeRecordView,JSONEntity> implements TradeRecordPresenter {
    @Override
    public void getPayOrderList(String paymentCode) {
        beforeRequest();
        CustomerAppModel.getInstance().getPayOrderList(paymentCode,mPayOrderListObserver);
    }

    /**
     * A single instance is reused for every request, so overlapping requests land in the same
     * callbacks.
     */
    private SimpleObserver<JSONEntity<ArrayList<TradeRecordBaen>>> mPayOrderListObserver = new SimpleObserver<JSONEntity<ArrayList<TradeRecordBaen>>>(){
        @Override
        public void onError(Throwable t) {
            mView.showMsg("网络不给力，请重试");
        }

        @Override
        public void onParse(JSONEntity<ArrayList<TradeRecordBaen>> entity) {
            // A null entity is dropped with no message, so the view gets no callback for it.
            if (entity != null) {
                if (!TextUtils.isEmpty(entity.getCode()) && "00".equals(entity.getCode().trim())){
                    mView.getPayOrderListSucc(entity);
                }else{
                    mView.showMsg(entity.getMsg());

                }
            }
        }
    };

}
