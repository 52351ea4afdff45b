/*
 * Fetches the user's logistics record through ExpressRepository and turns the reply into view
 * calls. query shows progress, subscribes the shared observer through the repository and registers
 * that subscription with the base presenter. The observer hides progress on completion or error
 * and sends parsed replies to handleEntity.
 */
package com.ng8.mobile.ui.fission.express;

import com.zenvito.mvp.presenter.BasePresenterImpl;
import com.ng8.okhttp.responseBean.ExpressInfoBean;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.retrofit.SimpleObserver;

public class ExpressInfoPresenter extends BasePresenterImpl<ExpressInfoView, ExpressInfoBean> implements ExpressQuery {

    private ExpressRepository repository;

    public ExpressInfoPresenter(){
        repository = new ExpressRepositoryImpl();
    }

    /**
     * Progress is hidden in onCompleted, and in onError, since onCompleted does not run after it.
     */
    @Override
    public void beforeRequest() {
        mView.showProgress();
    }

    @Override
    public void query(String loginName) {
        beforeRequest();
        addSubscription(repository.queryExpress(loginName, observer));
    }

    private SimpleObserver<JSONEntity<ExpressInfoBean>> observer = new SimpleObserver<JSONEntity<ExpressInfoBean>>() {
        @Override
        public void onParse(JSONEntity<ExpressInfoBean> jsonEntity) {
            handleEntity((JSONEntity) jsonEntity);
        }

        @Override
        public void onError(Throwable e) {
            mView.hideProgress();
            mView.showMsg(e.getMessage());
        }

        @Override
        public void onCompleted() {
            mView.hideProgress();
        }

        // Only a return code of "0000" with a non-null object fills the view; either failing case
        // shows the return message instead. The delivered details are added on top of the dispatch
        // details only when the status is "DELIVERED".
        public void handleEntity(JSONEntity<ExpressInfoBean> entity) {
            if ("0000".equals(entity.getReturnCode())) {
                ExpressInfoBean bean = entity.getObject();
                if (bean != null) {
                    mView.dispatching(bean.getLinkMan(), bean.getPhoneNo(), bean.getAddress());
                    if ("DELIVERED".equals(bean.getStatus())) {
                        mView.delivered(bean.getExpressNo(), bean.getExpressType());
                    }
                    return;
                }
            }
            mView.showMsg(entity.getReturnMsg());
        }
    };
}
