/*
 * Drives the plan detail screen: it loads a plan's detail items, asks the server to re-execute one
 * detail step, and cancels a plan. Each action subscribes a stored observer to a service call
 * through addSubscription, and each observer turns the response into a PlanTradeDetailView
 * callback. Loading and cancelling call showProgress first, and their observers hide it again when
 * the request ends or fails. Re-execution shows no progress. MobileApiService replies count as
 * successful on code "0000", while the GatewayService cancel reply is read through getReturnCode
 * and getReturnMsg.
 */
package com.ng8.mobile.ui.scavengingpayment.tradeplan.tradeplandetail;

import android.util.Log;

import com.zenvito.mvp.presenter.BasePresenterImpl;
import com.ng8.mobile.model.GatewayService;
import com.ng8.mobile.model.MobileApiService;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.retrofit.GatewayEncryptionSimpleObserver;
import com.ng8.okhttp.retrofit.SimpleObserver;

import java.util.ArrayList;

public class PlanTradeDetailPresenter extends BasePresenterImpl<PlanTradeDetailView,Void>{

    /**
     * One observer instance serves every loadPlanDetail call. A "0000" reply hands the item list
     * to getPlanDtail, any other code shows the server message, and a null entity changes nothing
     * on screen.
     */
    private SimpleObserver<JSONEntity<ArrayList<PlanDetailItem>>> planDetailObserver = new SimpleObserver<JSONEntity<ArrayList<PlanDetailItem>>>() {

        @Override
        public void onParse(JSONEntity<ArrayList<PlanDetailItem>> jsonEntity) {
            handleEntity(jsonEntity);
        }

        public void handleEntity(JSONEntity<ArrayList<PlanDetailItem>> jsonEntity) {
            if(jsonEntity != null && "0000".equals(jsonEntity.getCode())){
                mView.getPlanDtail(jsonEntity.getObject());
            }else if(jsonEntity != null){
                mView.showMsg(jsonEntity.getMsg());
            }
        }

        @Override
        public void onCompleted() {
            super.onCompleted();
            // Hiding progress both here and in onError closes the indicator from loadPlanDetail
            // whichever way the request ends.
            mView.hideProgress();
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            mView.hideProgress();
        }
    };

    public void loadPlanDetail(String jobPlanNo){
        // Progress is shown before subscribing, so the observer's hideProgress closes this
        // indicator.
        mView.showProgress();
        addSubscription(MobileApiService.getInstance().getCloudFlickerPlanDetail(jobPlanNo,planDetailObserver));
    }

    /**
     * Only parsed replies are handled here. Completion and errors are left to the base
     * SimpleObserver, and progress is never touched, which matches executeTradePlan.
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
     * The plan number and detail number together identify the step to rerun.
     */
    public void executeTradePlan(String jobPlanNo, String jobDetailNo) {
        addSubscription(MobileApiService.getInstance().reExecuteCloudFlickerPlan(jobPlanNo,jobDetailNo,executeObserver));
    }

    /**
     * 取消计划
     */
    public void cancelPlan(String planNo) {
        // The indicator is hidden in cancelObserver, either when a reply is parsed or on error.
        mView.showProgress();
        addSubscription(GatewayService.getInstance().cancelPlan(planNo,cancelObserver));
    }

    /**
     * 取消计划观察者
     */
    private GatewayEncryptionSimpleObserver<JSONEntity> cancelObserver= new GatewayEncryptionSimpleObserver<JSONEntity>() {
        @Override
        public void onParse(JSONEntity jsonEntity) {
            handleEntity(jsonEntity);
        }

        @Override
        public void onError(Throwable e) {
            // Errors are logged, and the view is told that the cancel failed.
            Log.e("TA",e.toString());
            mView.hideProgress();
            mView.showMsg("取消计划失败");
        }

        public void handleEntity(JSONEntity jsonEntity){
            // Progress is hidden before the code is checked, so it closes for any parsed reply.
            mView.hideProgress();
            // Both outcomes pass getReturnMsg to canClePlan, so the view receives only the
            // server's message and no separate success flag.
            if(jsonEntity!=null && jsonEntity.getReturnCode().equals("00")){
                mView.canClePlan(jsonEntity.getReturnMsg());
            }else {
                mView.canClePlan(jsonEntity.getReturnMsg());
            }
        }
    };

}
