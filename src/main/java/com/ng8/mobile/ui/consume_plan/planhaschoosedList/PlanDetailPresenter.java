/*
 * Fetches a plan's details or cancels a plan by bill number through ConsumePlanModel, and reports
 * the outcome to the attached PlanDetailView. Each request method passes one of two fixed observer
 * fields to the model and registers the returned subscription with addSubscription. The observer
 * then checks the parsed response before calling the view.
 */
package com.ng8.mobile.ui.consume_plan.planhaschoosedList;

import com.zenvito.mvp.presenter.BasePresenterImpl;
import com.ng8.mobile.model.ConsumePlanModel;
import com.ng8.mobile.ui.consume_plan.planBean.PlanDetailBean;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.retrofit.SimpleObserver;

import java.util.ArrayList;

/**
 * 计划详情界面
 */

public class PlanDetailPresenter extends BasePresenterImpl<PlanDetailView, Void> {

    /**
     * 得到计划详情的时候订阅
     */
    public void requestPlanDetail(String billArn) {
        // The same planDetailObserver instance serves every detail request, so overlapping calls
        // share one handler.
        addSubscription(ConsumePlanModel.getInstance().getPlan(billArn, planDetailObserver));
    }

    /**
     * 撤销计划信息订阅
     */
    public void requestCancelPlan(String billArn) {
        addSubscription(ConsumePlanModel.getInstance().cancelPlan(billArn, cancelPlanObserver));
    }
    /**
     *得到计划详情的请求网络的订阅处理
     */
    private SimpleObserver<JSONEntity<ArrayList<PlanDetailBean>>> planDetailObserver = new SimpleObserver<JSONEntity<ArrayList<PlanDetailBean>>>() {
        @Override
        public void onParse(JSONEntity<ArrayList<PlanDetailBean>> o) {
            handleDetailResult(o);
        }
        public void handleDetailResult(JSONEntity<ArrayList<PlanDetailBean>> result) {
            // The view is updated only when the code is "0000" and data is non-null; any other
            // response is dropped without notifying the view.
            if ("0000".equals(result.getCode())&& result.getData()!= null) {
                mView.loadDataSuccess(result.getData());
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }
    };

    /**
     * 撤销计划的订阅处理
     */
    private SimpleObserver<JSONEntity> cancelPlanObserver = new SimpleObserver<JSONEntity>() {
        @Override
        public void onParse(JSONEntity result) {
            handleCancelResult(result);
        }
        public void handleCancelResult(JSONEntity result) {
            // Unlike the detail handler, this one always notifies the view: a "0000" code with
            // null data still reports false.
            if ("0000".equals(result.getCode())&& result.getData()!= null) {
                mView.cancelPlan(true);
            } else {
                mView.cancelPlan(false);
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }
    };
}
