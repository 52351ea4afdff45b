/*
 * Callbacks the presenter uses to deliver the loaded plan details and the outcome of a cancel
 * request.
 */
package com.bramelin.mobile.ui.consume_plan.planhaschoosedList;

import com.zenvito.mvp.view.BaseView;
import com.ng8.mobile.ui.consume_plan.planBean.PlanDetailBean;

import java.util.ArrayList;

public interface PlanHasChooseView extends BaseView {

    void loadDataSuccess(ArrayList<PlanDetailBean> listData);

    void cancelPlan(boolean isSuccess);
}
