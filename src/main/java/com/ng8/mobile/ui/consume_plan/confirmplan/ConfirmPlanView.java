/*
 * Callbacks the confirmation presenter uses to report a confirmed plan or a no-plan reply.
 */
package com.ng8.mobile.ui.consume_plan.confirmplan;

import com.zenvito.mvp.view.BaseView;
import com.ng8.mobile.ui.consume_plan.planBean.PlanDetailBean;

public interface ConfirmPlanView extends BaseView {
    void confirmPlanSuccess(PlanDetailBean planDetailBean);

    void confirmHasNoPlan(String msg);
}
