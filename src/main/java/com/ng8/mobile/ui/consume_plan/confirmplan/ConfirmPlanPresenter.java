/*
 * Sends the plan confirmation request and routes the reply to ConfirmPlanView. confirmPlan asks
 * the view to show progress, starts the request through ConsumePlanModel with the shared observer,
 * and registers the resulting subscription with the base presenter. The observer's onParse then
 * picks one of three view callbacks by response code.
 */
package com.ng8.mobile.ui.consume_plan.confirmplan;

import com.zenvito.mvp.presenter.BasePresenterImpl;
import com.ng8.mobile.model.ConsumePlanModel;
import com.ng8.mobile.ui.consume_plan.planBean.PlanDetailBean;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.retrofit.SimpleObserver;

/**
 * 预览详情-确认
 */

public class ConfirmPlanPresenter extends BasePresenterImpl<ConfirmPlanView, Void> {

    /**
     * 旅游计划预览信息回调接口
     */
    private SimpleObserver<JSONEntity<PlanDetailBean>> confirmPlanObserver = new
            SimpleObserver<JSONEntity<PlanDetailBean>>() {
                @Override
                public void onParse(JSONEntity<PlanDetailBean> planDetailJSONEntity) {
                    // Code "0000" counts as success only when data is present. "0000" without data
                    // falls through to showMsg, as does any code other than "1004".
                    if ("0000".equals(planDetailJSONEntity.getCode()) && planDetailJSONEntity.getData()
                            != null) {
                        mView.confirmPlanSuccess(planDetailJSONEntity.getData());
                    } else if ("1004".equals(planDetailJSONEntity.getCode())) {
                        mView.confirmHasNoPlan(planDetailJSONEntity.getMsg());
                    } else {
                        mView.showMsg(planDetailJSONEntity.getMsg());
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }
            };

    /**
     * 确认计划的是否可以申请接口请求
     */
    public void confirmPlan(String planTemplateNo, String planNo) {
        mView.showProgress();
        addSubscription(ConsumePlanModel.getInstance().confirmPlan(planTemplateNo, planNo, confirmPlanObserver));
    }
}
