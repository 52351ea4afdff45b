/*
 * Sends a risk case's encoded images through MobileApiService and reports the outcome to the
 * RiskSubmitView. submitCase passes one observer field, so every request reports through the same
 * callbacks. The parsed entity decides between success and a message, and completion or error ends
 * the progress state.
 */
package com.ng8.mobile.ui.tradeauth;

import com.zenvito.mvp.presenter.BasePresenterImpl;
import com.ng8.mobile.model.MobileApiService;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.retrofit.SimpleObserver;

import java.util.List;

public class RiskSubmitPresenter extends BasePresenterImpl<RiskSubmitView, Void> {

    public void submitCase(String caseNo, String id, List<String> list) {
        MobileApiService.getInstance().submitRiskCaseData(caseNo, id, list, observer);
    }

    private SimpleObserver<JSONEntity> observer = new SimpleObserver<JSONEntity>() {
        @Override
        public void onParse(JSONEntity object) {
            handleResult(object);
        }

        // Hides progress and releases the view's sending guard, on completion and on error.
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

        // Only the code "0000" leads to submitSuccess; any other code, null included, shows the
        // returned message instead.
        private void handleResult(JSONEntity object) {
            if ("0000".equals(object.getCode())) {
                mView.submitSuccess();
            } else {
                mView.showMsg(object.getMsg());
            }
        }
    };
}
