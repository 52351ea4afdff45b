/*
 * Fetches the plan's detail list and sends a cancel request through GeneralClientModel, handing
 * the parsed results back to the attached PlanHasChooseView. Each request is registered with
 * addSubscription. Both observers are single fields reused by every call, so the view must be
 * attached before a request is made.
 */
package com.bramelin.mobile.ui.consume_plan.planhaschoosedList;

import com.zenvito.mvp.presenter.BasePresenterImpl;
import com.bramelin.mobile.model.GeneralClientModel;
import com.ng8.mobile.ui.consume_plan.planBean.PlanDetailBean;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.bramelin.okhttp.retrofit.SimpleObserver;

import java.util.ArrayList;

public class PlanHasChoosePresenter extends BasePresenterImpl<PlanHasChooseView, Void> {

    //规划消费详情
    private SimpleObserver<JSONEntity<ArrayList<PlanDetailBean>>> getCurrentPlanDetailPlanObserver =
            new SimpleObserver<JSONEntity<ArrayList<PlanDetailBean>>>() {
                @Override
                public void onParse(JSONEntity<ArrayList<PlanDetailBean>> jsonEntity) {
                    // Only code "0000" with a non-null list reaches the view; any other reply is
                    // dropped without notice.
                    if ("0000".equals(jsonEntity.getCode()) && jsonEntity.getData() != null) {
                        mView.loadDataSuccess(jsonEntity.getData());
                    }
                }

                @Override
                public void onError(Throwable error) {
                    // Errors are left to SimpleObserver's default handling.
                    super.onError(error);
                }
            };

    //规划消费详情
    public void getCurrentPlanDetailPlan(String planno) {
        addSubscription(GeneralClientModel.getInstance().getCurrentPlanDetail(planno, getCurrentPlanDetailPlanObserver));
    }

    //取消规划
    private SimpleObserver<JSONEntity> cancelPlanObserver = new SimpleObserver<JSONEntity>() {
        @Override
        public void onParse(JSONEntity jsonEntity) {
            // Success needs code "0000" and a non-null data field; every other reply reports
            // false.
            if ("0000".equals(jsonEntity.getCode()) && jsonEntity.getData() != null) {
                mView.cancelPlan(true);
            } else {
                mView.cancelPlan(false);
            }
        }

        @Override
        public void onError(Throwable error) {
            super.onError(error);
        }
    };

    //取消规划
    public void cancelPlan(String planNo) {
        addSubscription(GeneralClientModel.getInstance().cancelPlan(planNo, cancelPlanObserver));
    }


}
