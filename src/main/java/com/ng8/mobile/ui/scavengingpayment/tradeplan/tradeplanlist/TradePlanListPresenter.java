/*
 * Loads the trade plan list for a given status filter and asks the server to re-execute a plan
 * step, each by subscribing a stored observer through addSubscription. List replies with code
 * "0000" go to getTradePlanList and other codes go to showMsg. getPlanListComplete follows whether
 * the request completes or fails. Neither call shows a progress indicator.
 */
package com.ng8.mobile.ui.scavengingpayment.tradeplan.tradeplanlist;

import com.zenvito.mvp.presenter.BasePresenterImpl;
import com.ng8.mobile.model.MobileApiService;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.retrofit.SimpleObserver;

import java.util.ArrayList;

public class TradePlanListPresenter extends BasePresenterImpl<TradePlanListView,Void>{

    /**
     * A single observer instance is reused for every loadPlanList call.
     */
    private SimpleObserver<JSONEntity<ArrayList<TradePlanBean>>> planListObserver = new SimpleObserver<JSONEntity<ArrayList<TradePlanBean>>>() {

        @Override
        public void onParse(JSONEntity<ArrayList<TradePlanBean>> jsonEntity) {
            handleEntity(jsonEntity);
        }

        public void handleEntity(JSONEntity<ArrayList<TradePlanBean>> jsonEntity) {
            if(jsonEntity != null && "0000".equals(jsonEntity.getCode())){
                mView.getTradePlanList(jsonEntity.getObject());
            }else if(jsonEntity != null){
                mView.showMsg(jsonEntity.getMsg());
            }
        }

        @Override
        public void onCompleted() {
            super.onCompleted();
            // Called when the request completes. onError notifies the view itself.
            mView.getPlanListComplete();
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            mView.getPlanListComplete();
        }
    };

    /**
     * planState is passed unchanged to the service as the list filter.
     */
    public void loadPlanList(String planState){
        addSubscription(MobileApiService.getInstance().getCloudFlickerPlanList(planState,planListObserver));
    }

    /**
     * Only parsed replies are handled; completion and errors are left to the base SimpleObserver.
     */
    private SimpleObserver<JSONEntity> executeObserver= new SimpleObserver<JSONEntity>() {
        @Override
        public void onParse(JSONEntity jsonEntity) {
            handleEntity(jsonEntity);
        }

        public void handleEntity(JSONEntity jsonEntity) {
            // "0000" means the server executed the call; any other code shows the server message.
            if(jsonEntity != null && "0000".equals(jsonEntity.getCode())){
                mView.getRexecutionTradePlan();
            }else if(jsonEntity != null){
                mView.showMsg(jsonEntity.getMsg());
            }
        }
    };

    /**
     * The plan number and detail number name the step to rerun, and nothing on screen shows that
     * the request is running.
     */
    public void executeTradePlan(String jobPlanNo, String jobDetailNo) {
        addSubscription(MobileApiService.getInstance().reExecuteCloudFlickerPlan(jobPlanNo,jobDetailNo,executeObserver));
    }

}
