/*
 * Sends the liveness package held in Appc and an optional head image to the faceRec service, then
 * turns the reply into FaceAuthView calls. uploadFaceData shows the blocking dialog first. The one
 * shared subscriber field then picks success or failure, and it closes the dialog when the stream
 * completes or errors.
 */
package com.ng8.mobile.ui.tie.faceauth;

import com.zenvito.mvp.presenter.BasePresenterImpl;
import com.ng8.mobile.model.MobileApiService;
import com.ng8.okhttp.responseBean.AmountBean;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.retrofit.SimpleObserver;
import com.cytalin.liveness.sample.utils.Appc;

/**
 * 认证提额（人脸识别）
 */
public class FaceAuthPresenter extends BasePresenterImpl<FaceAuthView, Void> {


    /**
     * Appc.mPackageByteArray is read when this runs, so the caller must invoke it before clearing
     * that static.
     */
    public void uploadFaceData(String FaceWay, byte[] mImageByteArray) {
        mView.showUnCancelDialog();
        addSubscription(MobileApiService.getInstance().faceRec(FaceWay, Appc.mPackageByteArray,
                mImageByteArray, subscriber));
    }

    /**
     * Built when the presenter is constructed and reused for every upload, so each request reports
     * into the same callbacks.
     */
    private SimpleObserver<JSONEntity<AmountBean>> subscriber = new SimpleObserver<JSONEntity<AmountBean>>() {
        @Override
        public void onParse(JSONEntity<AmountBean> bean) {
            AmountBean amountBean = bean.getData();
            // Success needs both code "0000" and authResult "SUCCESS". Any other reply, including
            // "0000" with null data, goes to faceFail with whatever data came back, which may be
            // null.
            if ("0000".equals(bean.getCode())) {
                if (amountBean != null && "SUCCESS".equals(amountBean.authResult)) {
                    mView.faceSuccess();
                } else {
                    mView.faceFail(amountBean);
                }
            } else {
                mView.faceFail(amountBean);
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            mView.closeUnCancelDialog();
        }

        @Override
        public void onCompleted() {
            mView.closeUnCancelDialog();
        }
    };


}
