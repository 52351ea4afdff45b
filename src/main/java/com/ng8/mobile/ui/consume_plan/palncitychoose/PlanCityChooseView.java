/*
 * Callback through which the presenter hands a successfully loaded plan status to the screen.
 */
package com.ng8.mobile.ui.consume_plan.palncitychoose;

import com.zenvito.mvp.view.BaseView;
import com.ng8.mobile.ui.consume_plan.planBean.PlanStatusBean;

public interface PlanCityChooseView extends BaseView {
    void loadDataSuccess(PlanStatusBean statusBean);
}
