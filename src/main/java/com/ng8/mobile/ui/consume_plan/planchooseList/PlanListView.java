package com.bramelin.mobile.ui.consume_plan.planchooseList;

import com.zenvito.mvp.view.BaseView;
import com.bramelin.mobile.ui.consume_plan.planBean.PlanBean;

public interface PlanListView extends BaseView {

    /**
     * Called only after the presenter has checked for success code "0000" and non-null data, so
     * planBean is never null here.
     */
    void loadDataSuccess(PlanBean planBean);
}
