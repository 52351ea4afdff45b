/*
 * Fetches the payment-order list for TradeRecordView through MobileApiService. loadRecords calls
 * beforeRequest and hands the paging code to getPayOrderList with one reused observer; a non-null
 * response with trimmed code "00" goes to getPayOrderListSucc, any other code shows its message, a
 * transport error shows a fixed retry message, and a null response is dropped.
 */
package com.ng8.mobile.ui.scavengingpayment.uitraderecord;

import android.text.TextUtils;

import com.zenvito.mvp.presenter.BasePresenterImpl;
import com.ng8.mobile.model.MobileApiService;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.retrofit.SimpleObserver;

import java.util.ArrayList;

public class TradeRecordPresenterImpl extends BasePresenterImpl<TradeRecordView, JSONEntity> implements TradeRecordPresenter {

    /**
     * Reused for every loadRecords call; the view's own flags, not the observer, decide how a
     * result is merged.
     */
    private SimpleObserver<JSONEntity<ArrayList<PayOrderRecord>>> recordObserver = new SimpleObserver<JSONEntity<ArrayList<PayOrderRecord>>>() {
        @Override
        public void onParse(JSONEntity<ArrayList<PayOrderRecord>> t) {
            handleResponse(t);
        }

        @Override
        public void onError(Throwable t) {
            mView.showMsg("网络不给力，请重试");
        }

        public void handleResponse(JSONEntity<ArrayList<PayOrderRecord>> jsonEntity) {
            if (jsonEntity != null) {
                if (!TextUtils.isEmpty(jsonEntity.getCode()) && "00".equals(jsonEntity.getCode().trim())) {
                    mView.getPayOrderListSucc(jsonEntity);
                } else {
                    mView.showMsg(jsonEntity.getMsg());
                }
            }
        }
    };

    @Override
    public void loadRecords(String paymentCode) {
        beforeRequest();
        MobileApiService.getInstance().getPayOrderList( paymentCode, recordObserver);
    }
}
