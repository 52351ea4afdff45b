/*
 * Sends the four network requests behind the make-plan screen and turns each response into a
 * MakePlanView callback. Each public method starts a request through the model or repository
 * singleton with its own observer and registers it through addSubscription. getCardInfo is the
 * only one that does not show progress first. Each observer checks the response code, calls the
 * matching view method on success and otherwise shows the server message. The fee query treats
 * "0000" as success, while the card list, plan and confirm requests use "00".
 */
package com.bramelin.mobile.ui.scavengingpayment.tradeplan.makeplan;

import com.zenvito.mvp.presenter.BasePresenterImpl;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.model.CustomerAppModel;
import com.bramelin.mobile.model.timeoutrepo.CatRepo;
import com.ng8.mobile.ui.scavengingpayment.unionpayqrcode.QRCardInfoBean;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.SwipInfoShowBean;
import com.bramelin.okhttp.retrofit.SimpleObserver;

import java.util.ArrayList;

public class MakePlanpresenter extends BasePresenterImpl<MakePlanView, Void> {
    /**
     * 获取交易的费率
     */
    private SimpleObserver<JSONEntity<SwipInfoShowBean>> mGetFeeDataObserver = new SimpleObserver<JSONEntity<SwipInfoShowBean>>() {
        @Override
        public void onParse(JSONEntity<SwipInfoShowBean> entity) {
            // Progress is hidden before the code is checked, so the indicator closes for both an
            // accepted and a rejected fee response.
            mView.hideProgress();
            if ("0000".equals(entity.getCode())) {
                SwipInfoShowBean data = entity.getData();
                mView.loadDataSuccess(data);
            } else {
                mView.showMsg(entity.getMsg());
            }
        }

        @Override
        public void onError(Throwable e) {
            mView.hideProgress();
            mView.showMsg("费率信息查询失败");
        }
    };


    /**
     * 获取银行卡列表
     */
    private SimpleObserver<JSONEntity<ArrayList<QRCardInfoBean>>> mgetCardListObserver = new SimpleObserver<JSONEntity<ArrayList<QRCardInfoBean>>>() {
        @Override
        public void onCompleted() {
            mView.hideProgress();
        }

        @Override
        public void onParse(JSONEntity<ArrayList<QRCardInfoBean>> entity) {
            if (entity != null && "00".equals(entity.getCode())) {
                mView.getBankCardList(entity.getObject());
            } else {
                mView.showMsg(entity.getMsg());
            }

        }

        @Override
        public void onError(Throwable e) {

        }

    };


    private SimpleObserver<JSONEntity<MakePlanBean>> maddOrderObserver = new SimpleObserver<JSONEntity<MakePlanBean>>() {
        @Override
        public void onCompleted() {
            // Closes the progress indicator that addOrder opened once the response has been
            // handled.
            mView.hideProgress();
        }

        @Override
        public void onParse(JSONEntity<MakePlanBean> entity) {
            if (entity != null && "00".equals(entity.getCode())) {
                mView.getPlanListSuc(entity.getObject());
            } else {
                // A server rejection and a transport error both end in getPlanListFail, so the
                // view has a single failure path, and transport errors carry a fixed message.
                mView.getPlanListFail(entity.getMsg());
            }

        }

        @Override
        public void onError(Throwable e) {
            mView.hideProgress();
            mView.getPlanListFail("制定计划失败");
        }

    };


    private SimpleObserver<JSONEntity> mConfirmPlanObserver = new SimpleObserver<JSONEntity>() {
        @Override
        public void onParse(JSONEntity entity) {
            if (entity != null && "00".equals(entity.getCode())
                    ) {
                mView.makePlanSuc();
            }else{
                mView.showMsg(entity.getMsg());
            }
        }

        @Override
        public void onCompleted() {
            // Runs the base completion handling before hiding the progress that confirmOrder
            // showed.
            super.onCompleted();
            mView.hideProgress();
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }
    };

    public void getCardInfo() {
        // No progress indicator is opened here, but mgetCardListObserver still calls hideProgress
        // on completion.
        addSubscription(CustomerAppModel.getInstance().getCardInfos(mgetCardListObserver));
    }

    public void initData() {
        mView.showProgress();
        addSubscription(CatRepo.getInstance().getUnionPayFee(AppContext.getProductType(), mGetFeeDataObserver));
    }


    /**
     * Every argument is passed through to the model as a string, unchanged, and the result comes
     * back through maddOrderObserver as getPlanListSuc or getPlanListFail.
     */
    public void addOrder(String initAmt, String amt, String settleAmt, String initDate, String stage, String initialTran, String stageTran
            , String perFee, String cardNo, String bankCode) {
        mView.showProgress();
        addSubscription(CustomerAppModel.getInstance().addOrder(initAmt, amt, settleAmt, initDate, stage, initialTran, stageTran
                , perFee, cardNo, bankCode, maddOrderObserver));

    }

    /**
     * Success reaches the view as makePlanSuc, and any other code shows the server's message.
     */
    public void confirmOrder(String planNo) {
        mView.showProgress();
        addSubscription(CustomerAppModel.getInstance().confirmOrder( planNo,mConfirmPlanObserver));
    }
}
