/*
 * Looks up the status of a bill analysis by its id and passes the result to the view.
 * autoAccessBill hands the id and the shared observer field to the repository lookup. It registers
 * the returned subscription with the base presenter. The observer then shows the returned bean on
 * a success code, or the server message otherwise.
 */
package com.zenvito.cardkeeper.ui.autoaccessbill.presenter;

import android.text.TextUtils;

import com.zenvito.cardkeeper.bean.JSONEntity;
import com.zenvito.cardkeeper.repositories.CardKeeperRepository;
import com.zenvito.cardkeeper.ui.autoaccessbill.bean.AutoAccessBean;
import com.zenvito.cardkeeper.ui.autoaccessbill.view.AutoAccessBillView;
import com.zenvito.cardkeeper.utils.SimpleObserver;
import com.zenvito.mvp.presenter.BasePresenterImpl;

public class AutoAccessBillPresenterImpl extends BasePresenterImpl<AutoAccessBillView, JSONEntity> implements AutoAccessBillPresenter {


    @Override
    public void autoAccessBill(String analysisId) {
        // Each call reuses the same observer instance, so overlapping requests all report through
        // the same success and message paths.
        addSubscription(CardKeeperRepository.getInstance().findAnalysisStatus
                (analysisId,
                        mAccessBillObserver));
    }

    /**
     * The observer is created once with the presenter, so it is ready before the first
     * autoAccessBill call.
     */
    private SimpleObserver<JSONEntity<AutoAccessBean>> mAccessBillObserver = new SimpleObserver<JSONEntity<AutoAccessBean>>() {
        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }

        @Override
        public void onParse(JSONEntity<AutoAccessBean> autoAccessBeanJSONEntity) {
            if (autoAccessBeanJSONEntity != null) {
                // Success needs all three checks: a non-empty code, a code of "0000" after
                // trimming (so " 0000 " passes), and a non-null object. Any other response is sent
                // to showMsg; a null entity is dropped without notifying the view.
                if ((!TextUtils.isEmpty
                        (autoAccessBeanJSONEntity.getCode())) && "0000"
                        .equals
                                (autoAccessBeanJSONEntity.getCode().trim()) && autoAccessBeanJSONEntity.getObject() != null) {
                    mView.accessBillSuccess(autoAccessBeanJSONEntity.getObject());
                } else {
                    mView.showMsg(autoAccessBeanJSONEntity.getMsg());
                }
            }
        }
    };

}
