/*
 * Sends a face-recognition request and turns the reply into a success or failure call on the view.
 * faceAuth shows a blocking dialog and then submits the chosen way, the shared liveness package in
 * Appc.mPackageByteArray and the user image. The subscription is registered through
 * addSubscription. Success needs code "0000" and an authResult of "SUCCESS"; any other reply goes
 * to faceFail.
 */
package com.bramelin.mobile.ui.tie.faceauth;

import com.zenvito.mvp.presenter.BasePresenterImpl;
import com.bramelin.mobile.model.CustomerAppModel;
import com.ng8.okhttp.responseBean.AmountBean;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.bramelin.okhttp.retrofit.SimpleObserver;
import com.cytalin.liveness.sample.utils.Appc;

public class FaceAuthPresenter extends BasePresenterImpl<FaceAuthView, Void> {
    public void faceAuth(String way, byte[] userImage) {
        mView.showUnCancelDialog();
        // Appc.mPackageByteArray is read when this call is made, so the caller must fill it first.
        addSubscription(CustomerAppModel.getInstance().faceRecogntionWay(way, Appc.mPackageByteArray, userImage, faceRecogntionObserver));
    }

    private SimpleObserver<JSONEntity<AmountBean>> faceRecogntionObserver = new SimpleObserver<JSONEntity<AmountBean>>() {
        @Override
        public void onParse(JSONEntity<AmountBean> jsonEntity) {
            AmountBean authAmount = jsonEntity.getData();
            if ("0000".equals(jsonEntity.getCode())) {
                // A "0000" reply without data is passed to faceFail as null.
                if (authAmount != null && "SUCCESS".equals(authAmount.authResult)) {
                    mView.faceSuccess();
                } else {
                    mView.faceFail(authAmount);
                }
            } else {
                mView.faceFail(authAmount);
            }
        }

        @Override
        public void onCompleted() {
            // The blocking dialog is closed in this callback; onError hands the error to the base
            // observer.
            mView.closeUnCancelDialog();
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }
    };
}
