/*
 * Sends risk submission data through CustomerAppModel and turns the response into calls on the
 * view. Code "0000" means success; any other code, or an error, shows a message. Completion or an
 * error hides the progress indicator and calls complete.
 */
package com.bramelin.mobile.ui.tradeauth;

import com.zenvito.mvp.presenter.BasePresenterImpl;
import com.bramelin.mobile.model.CustomerAppModel;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.bramelin.okhttp.retrofit.SimpleObserver;

import java.util.List;

public class RiskSubmitPresenter extends BasePresenterImpl<RiskSubmitView, Void> {

    public void submit(String caseNo, String caseType, List<String> orgpicpath) {
        CustomerAppModel.getInstance().
                submitInfo(caseNo, caseType, orgpicpath, observer);
    }

    /**
     * One observer instance serves every submit call, so all responses report to the same view.
     */
    private SimpleObserver<JSONEntity> observer = new SimpleObserver<JSONEntity>() {

        @Override
        public void onParse(JSONEntity object) {
            if ("0000".equals(object.getCode())) {
                mView.submitSuccess();
            } else {
                mView.showMsg(object.getMsg());
            }
        }

        @Override
        public void onCompleted() {
            mView.hideProgress();
            mView.complete();
        }

        @Override
        public void onError(Throwable e) {
            mView.showMsg(e.getMessage());
            mView.hideProgress();
            mView.complete();
        }
    };
}
