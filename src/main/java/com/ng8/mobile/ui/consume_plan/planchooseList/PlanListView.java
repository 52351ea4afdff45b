/*
 * Callback that the plan-choice screen implements to receive one loaded plan page.
 */
package com.ng8.mobile.ui.consume_plan.planchooseList;

import com.zenvito.mvp.view.BaseView;
import com.ng8.mobile.ui.consume_plan.planBean.PlanBrowseBean;

public interface PlanListView extends BaseView {

    void loadDataSuccess(PlanBrowseBean planBean);
}
