package com.zenvito.cardkeeper.ui.autoaccessbill.presenter;

import android.text.TextUtils;

import com.zenvito.mvp.presenter.BasePresenterImpl;
import com.zenvito.cardkeeper.api.ApiService;
import com.zenvito.cardkeeper.bean.JSONEntity;
import com.zenvito.cardkeeper.response.ResponseHandler;
import com.zenvito.cardkeeper.ui.autoaccessbill.bean.AutoAccessBean;
import com.zenvito.cardkeeper.ui.autoaccessbill.view.AccessBillView;

/**
 * Sends bill detail to the API and reports the parsed result to the view.
 */
public class AccessBillPresenterImpl extends BasePresenterImpl<AccessBillView, JSONEntity> implements AccessBillPresenter {


    @Override
    public void accessBill(String billDetail) {

        // The subscription is registered with the presenter, and the shared handler serves every
        // call.
        addSubscription(ApiService.getInstance().accessBill(billDetail, resultSubscriber));
    }

    /**
     * The type argument JSONEntity<AutoAccessBean> is what ResponseHandler reads to drive Gson
     * parsing.
     */
    private ResponseHandler<JSONEntity<AutoAccessBean>> resultSubscriber = new ResponseHandler<JSONEntity<AutoAccessBean>>() {

        @Override
        public void onParse(Object t) {
            handleResult((JSONEntity<AutoAccessBean>) t);
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }

        public void handleResult(JSONEntity<AutoAccessBean> result) {
            if (result == null) {
                return;
            }
            // Success needs code "0000" after trimming and a non-null object; anything else shows
            // the server message.
            if (!TextUtils.isEmpty(result.getCode()) && "0000".equals(result.getCode().trim()) && result.getObject() != null) {

                mView.accessBillSuccess(result.getObject());
            } else {
                mView.showMsg(result.getMsg());
            }
        }
    };
}
