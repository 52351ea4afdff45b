/*
 * Requests one plan listing for a template and group through ConsumePlanModel and hands the
 * outcome to the attached PlanListView, either as data or as a message. A single shared observer
 * handles every response. loadPlanList registers each subscription with the base presenter.
 */
package com.ng8.mobile.ui.consume_plan.planchooseList;

import com.zenvito.mvp.presenter.BasePresenterImpl;
import com.ng8.mobile.model.ConsumePlanModel;
import com.ng8.mobile.ui.consume_plan.planBean.PlanBrowseBean;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.retrofit.SimpleObserver;

public class PlanChoosePresenter extends BasePresenterImpl<PlanListView,Void> {

    private SimpleObserver<JSONEntity<PlanBrowseBean>> browsePlanObserver = new SimpleObserver<JSONEntity<PlanBrowseBean>>() {
        @Override
        public void onParse(JSONEntity<PlanBrowseBean> jsonEntity) {
            // Any code other than "0000", or a missing data body, is treated as failure, and the
            // server's message is shown instead of data.
            if (!"0000".equals(jsonEntity.getCode())||jsonEntity.getData()==null){
                mView.showMsg(jsonEntity.getMsg());
                return;
            }
            mView.loadDataSuccess(jsonEntity.getData());

        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }
    };

    /**
     *
     * @param planTemplatNo 模板Id
     * @param groupNo 分组Id
     * */
    public void loadPlanList(String planTemplatNo,String groupNo){
        addSubscription(ConsumePlanModel.getInstance().browsePlan(planTemplatNo,groupNo,browsePlanObserver));
    }
}
