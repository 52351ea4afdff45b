/*
 * Checks an ID number with the server, then calls validSuccess on code "0000" or validFailed with
 * the server message otherwise.
 */
package com.bramelin.mobile.ui.information;

import com.zenvito.mvp.presenter.BasePresenterImpl;
import com.bramelin.mobile.model.CustomerAppModel;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.bramelin.okhttp.retrofit.SimpleObserver;

public class InformationConfirmPresenter extends BasePresenterImpl<InformationConfirmView,Void> {

    private SimpleObserver<JSONEntity> mValidObserver = new SimpleObserver<JSONEntity>() {
        @Override
        public void onParse(JSONEntity entity) {
            if("0000".equals(entity.getCode())){
                mView.validSuccess();
            }else{
                mView.validFailed(entity.getMsg());
            }
        }

        @Override
        public void onCompleted() {
            mView.hideProgress();
        }

        @Override
        public void onError(Throwable e) {
            mView.hideProgress();
        }
    };

    void validIdNo(String idNo){
        // beforeRequest runs before the call; progress is hidden in either onCompleted or onError,
        // and errors show no message.
        beforeRequest();
        CustomerAppModel.getInstance().validIdNo(idNo,mValidObserver);
    }
}
