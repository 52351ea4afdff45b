/*
 * Sends a bill detail to the repository's analysis-status request and reports the reply to
 * AutoAccessBillView. The reply is parsed into JSONEntity<AutoAccessBean>. It goes to
 * accessBillSuccess when the code is "0000" and an object is present, and otherwise the server
 * message goes to showMsg. Each request's subscription is handed to addSubscription.
 */
package com.zenvito.cardkeeper.ui.autoaccessbill.presenter;

import android.text.TextUtils;

import com.zenvito.mvp.presenter.BasePresenterImpl;
import com.zenvito.cardkeeper.repositories.CardKeeperRepository;
import com.zenvito.cardkeeper.bean.JSONEntity;
import com.zenvito.cardkeeper.utils.SimpleObserver;
import com.zenvito.cardkeeper.ui.autoaccessbill.bean.AutoAccessBean;
import com.zenvito.cardkeeper.ui.autoaccessbill.view.AutoAccessBillView;

public class AccessBillPresenterImpl extends BasePresenterImpl<AutoAccessBillView, JSONEntity> implements AccessBillPresenter {


    @Override
    public void accessBill(String billDetail) {

        // Every call reuses the same resultSubscriber instance.
        addSubscription(CardKeeperRepository.getInstance().findAnalysisStatus(billDetail, resultSubscriber));
    }

    /**
     * The type argument JSONEntity<AutoAccessBean> is what SimpleObserver reads to drive Gson
     * parsing.
     */
    private SimpleObserver<JSONEntity<AutoAccessBean>> resultSubscriber = new SimpleObserver<JSONEntity<AutoAccessBean>>() {

        @Override
        public void onParse(JSONEntity<AutoAccessBean> t) {
            handleResult(t);
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }

        public void handleResult(JSONEntity<AutoAccessBean> result) {
            if (result == null) {
                return;
            }
            // The code is trimmed, so " 0000 " also counts as success. A "0000" reply with a null
            // object falls to showMsg.
            if (!TextUtils.isEmpty(result.getCode()) && "0000".equals(result.getCode().trim()) && result.getObject() != null) {

                mView.accessBillSuccess(result.getObject());
            } else {
                mView.showMsg(result.getMsg());
            }
        }
    };
}
