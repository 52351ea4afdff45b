/*
 * Drives the logistics screen. loadLogisticsInfo shows progress, starts the interactor request and
 * registers its subscription with the base presenter through addSubscription. One shared observer
 * maps each response onto the view: return code "0000" with a non-null body fills the contact
 * details, and also the tracking details when the status is "DELIVERED". Any other response shows
 * the server's message. Every callback uses mView, so the view must be attached before loading.
 */
package com.bramelin.mobile.ui.fission.express;

import com.zenvito.mvp.presenter.BasePresenterImpl;
import com.ng8.okhttp.responseBean.ExpressInfoBean;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.bramelin.okhttp.retrofit.SimpleObserver;

public class ExpressInfoPresenterImpl extends BasePresenterImpl<ExpressInfoView, ExpressInfoBean> implements ExpressInfoPresenter {

    private ExpressInfoInteractor mInteractor;

    /**
     * A single instance is reused for every request, so overlapping loads all report into the same
     * view.
     */
    private SimpleObserver<JSONEntity<ExpressInfoBean>> mLoadInfoObserver = new SimpleObserver<JSONEntity<ExpressInfoBean>>() {
        @Override
        public void onError(Throwable e) {
            // The error path hides progress here, since onCompleted does not run after onError.
            mView.hideProgress();
            mView.showMsg(e.getMessage());
        }

        @Override
        public void onCompleted() {
            mView.hideProgress();
        }

        @Override
        public void onParse(JSONEntity<ExpressInfoBean> jsonEntity) {

            // A success code with a null body falls through and shows the return message, like any
            // failure code.
            if ("0000".equals(jsonEntity.getReturnCode())) {
                ExpressInfoBean bean = jsonEntity.getObject();
                if (bean != null) {
                    mView.dispatching(bean.getLinkMan(), bean.getPhoneNo(), bean.getAddress());

                    if ("DELIVERED".equals(bean.getStatus())) {
                        mView.delivered(bean.getExpressNo(), bean.getExpressType());
                    }

                    return;
                }
            }

            mView.showMsg(jsonEntity.getReturnMsg());
        }
    };

    public ExpressInfoPresenterImpl() {
        mInteractor = new ExpressInfoInteractorImpl();
    }

    @Override
    public void beforeRequest() {
        mView.showProgress();
    }

    @Override
    public void loadLogisticsInfo(String jiguangId) {
        beforeRequest();
        // Registering the subscription lets the base presenter manage it together with its other
        // subscriptions.
        addSubscription(mInteractor.loadExpressInfo(jiguangId, mLoadInfoObserver));
    }
}
