/*
 * Sends an ID number to the gateway for checking and turns the reply into a success or failure
 * call on the view. One shared observer handles every request: it hides the progress indicator on
 * completion or error, and routes each parsed reply by its code.
 */
package com.ng8.mobile.ui.information;

import com.zenvito.mvp.presenter.BasePresenterImpl;
import com.ng8.mobile.model.GatewayService;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.retrofit.GatewayEncryptionSimpleObserver;

public class InfoValidatePresenter extends BasePresenterImpl<InfoValidateView, Void> {

    private GatewayEncryptionSimpleObserver<JSONEntity> observer = new GatewayEncryptionSimpleObserver<JSONEntity>() {
        @Override
        public void onParse(JSONEntity o) {
            handleEntity(o);
        }

        @Override
        public void onCompleted() {
            mView.hideProgress();
        }

        @Override
        public void onError(Throwable e) {
            mView.hideProgress();
            // A transport or parsing error shows a fixed retry message rather than any server
            // text.
            mView.validFailed("信息验证失败请重试~");
        }

        public void handleEntity(JSONEntity entity) {
            // Only the code "0000" counts as success; any other code passes the server's own
            // message to the view.
            if ("0000".equals(entity.getCode())) {
                mView.validSuccess();
            } else {
                mView.validFailed(entity.getMsg());
            }
        }
    };

    void validate(String idNo) {
        // beforeRequest runs before the call is made, and the subscription is then kept by the
        // base presenter.
        beforeRequest();
        addSubscription(GatewayService.getInstance().validIdNo(idNo,observer));
    }
}
