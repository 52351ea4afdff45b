/*
 * Loads the risk screen's data for RiskView. refreshData fires the frozen-card detail, risk case
 * list and risk count requests together, and requestRiskDesc loads the description of one case.
 * Each reply is routed to a view method, and the observers that check a code treat only "0000" as
 * success. Progress shown by beforeRequest is hidden by the case list observer or by the case
 * description observer.
 */
package com.security.presenter.impl;

import com.zenvito.base.A;
import com.zenvito.mvp.lisenter.RequestCallBack;
import com.zenvito.mvp.presenter.BasePresenterImpl;
import com.ng8.mobile.model.MobileApiService;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.MyFreezedCardBean;
import com.ng8.okhttp.responseBean.MyGetRiskBean;
import com.ng8.okhttp.responseBean.RiskCaseList;
import com.ng8.okhttp.retrofit.SimpleObserver;
import com.telbelix.presenter.TradeAuthPresenter;
import com.ui.view.RiskView;

/**
 * 风险验证presenter
 */

public class SecurityManagerPresenter extends BasePresenterImpl<RiskView, JSONEntity<MyFreezedCardBean>>
        implements TradeAuthPresenter, RequestCallBack<JSONEntity<MyFreezedCardBean>> {
    /**
     * Every request in this presenter goes through this one service instance.
     */
    private MobileApiService mModel = MobileApiService.getInstance();

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void beforeRequest() {
        // The view can be null here, so the progress call is guarded.
        if (mView != null) {
            mView.showProgress();
        }
    }

    /**
     * The card list reply does not hide the progress; that is left to the risk case observer's
     * completion.
     */
    @Override
    public void success(JSONEntity<MyFreezedCardBean> response) {
        if (mView != null) {
            // The whole response is passed on, so the view is the one that checks its code and
            // object.
            mView.setCardList(response);
        }
    }


    @Override
    public void onError(String msg) {
        // Request failures from the card detail observer end here and are handled by the base
        // presenter.
        super.onError(msg);
    }

    /**
     * 刷新界面
     */
    @Override
    public void refreshData() {
        // One progress indicator covers three parallel requests; only the risk case list hides it
        // on completion.
        beforeRequest();
//        请求冻结卡跟风控统计
        addSubscription(mModel.getRiskDetail(new SimpleObserver<JSONEntity<MyFreezedCardBean>>() {
            @Override
            public void onParse(JSONEntity<MyFreezedCardBean> infoPkg) {
                success(infoPkg);
            }

            @Override
            public void onError(Throwable e) {
                // toString carries the exception class name as well as its message.
                SecurityManagerPresenter.this.onError(e.toString());
            }
        }));
        // These observers are fields, so the same instances are reused across refreshes.
        addSubscription(mModel.getRiskCaseList(observer));
        // observer and mGetRiskObserver are declared below, but as field initializers they already
        // exist before any method can call refreshData.
        addSubscription(mModel.getRiskIfOrNot(mGetRiskObserver));
    }

    /**
     * 请求风险案例列表
     */
    private SimpleObserver<JSONEntity<RiskCaseList>> observer = new SimpleObserver<JSONEntity<RiskCaseList>>() {

        @Override
        public void onCompleted() {
            // Hides progress on completion; mView is not null-checked here, unlike the callbacks
            // above.
            mView.hideProgress();
        }

        @Override
        public void onError(Throwable e) {
            // Errors here are shown as a notification, not through the view; progress is also
            // hidden here, since onCompleted is not called after an error.
            mView.hideProgress();
            CommonUtils.showNotify(e.getMessage());
        }

        @Override
        public void onParse(JSONEntity<RiskCaseList> response) {
            // "0000" is the only code treated as success; response itself must be non-null here.
            if (!"0000".equals(response.getCode())) {
                mView.showMsg(response.getMsg());
                return;
            }
            RiskCaseList object = response.getObject();
            if (object != null) {
                mView.riskCaseList(object);
            }
        }
    };


    /**
     * 请求风险统计
     */
    private SimpleObserver<JSONEntity<MyGetRiskBean>> mGetRiskObserver = new SimpleObserver<JSONEntity<MyGetRiskBean>>() {

        @Override
        public void onParse(JSONEntity<MyGetRiskBean> response) {
            // Unlike the other observers this one tolerates a null response and ignores
            // non-success codes silently.
            if (response != null && "0000".equals(response.getCode())) {
                MyGetRiskBean object = response.getObject();
                if (object != null) {
                    // The three counts are passed in the order post, pre, then cases needing
                    // submission.
                    mView.setUndisposedCount(object.postPositionCount, object.prepositionCount, object.needSubmitCaseCount);
                }
            }

        }

        @Override
        public void onError(Throwable e) {
            // Shows a fixed retry message; the underlying error only goes to the log.
            mView.showMsg("请求出错，请重试");
            A.e("请求风险案例返回 onError" + e.getMessage());
        }
    };


    /**
     *请求案例描述
     */
    public void requestRiskDesc(String caseId){
        // Shows progress, which mCaseDescObserver hides on completion or error.
        beforeRequest();
        addSubscription( mModel.getCaseDescription(caseId,mCaseDescObserver));
    }
    /**
     * Shares the MyGetRiskBean reply type with the risk count request, but hands its object to
     * requestDescSuccess instead.
     */
    private SimpleObserver<JSONEntity<MyGetRiskBean>> mCaseDescObserver = new SimpleObserver<JSONEntity<MyGetRiskBean>>() {
        @Override
        public void onCompleted() {
            mView.hideProgress();
        }

        @Override
        public void onError(Throwable e) {
            // The base observer's error handling runs first, then progress is hidden.
            super.onError(e);
            mView.hideProgress();
        }

        @Override
        public void onParse(JSONEntity<MyGetRiskBean> response) {
            // The response is dereferenced without a null check, unlike in mGetRiskObserver.
            if (!"0000".equals(response.getCode())) {
                mView.showMsg(response.getMsg());
                return;
            }
            // The object may be null; it is passed to the view unchecked.
            mView.requestDescSuccess(response.getObject());
        }
    };
}
