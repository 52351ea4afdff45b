package com.ng8.mobile.ui.consume_plan.planhaschoosedList;

import com.zenvito.mvp.view.BaseView;
import com.ng8.mobile.ui.consume_plan.planBean.PlanDetailBean;

import java.util.ArrayList;

/**
 * Callbacks that PlanDetailPresenter invokes: loadDataSuccess with the detail list, and cancelPlan
 * with true or false for the cancel result.
 */
public interface PlanDetailView extends BaseView{

    /**加载数据网络请求成功
     *
     * @param data 数据属性
     */
    void loadDataSuccess(ArrayList<PlanDetailBean> data);

    /**
     * 取消计划方法
     * @param isSuccess 是否撤销成功
     */
    void cancelPlan(boolean isSuccess);
}
