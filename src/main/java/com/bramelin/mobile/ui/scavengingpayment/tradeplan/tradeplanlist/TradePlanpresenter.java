/*
 * Requests the trade plan list for a plan number and sends the reply to a TradePlanView. A code of
 * "0000" delivers the list, any other non-null reply shows its message, and both completion and
 * error end with getPlanListComplete, so the view can leave its loading state on either path.
 */
package com.bramelin.mobile.ui.scavengingpayment.tradeplan.tradeplanlist;

import com.zenvito.mvp.presenter.BasePresenterImpl;
import com.bramelin.mobile.model.CustomerAppModel;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.bramelin.okhttp.retrofit.SimpleObserver;

import java.util.ArrayList;

public class TradePlanpresenter extends BasePresenterImpl<TradePlanView, Void> {

    public void getTradePlanList(String planNo) {
        addSubscription(CustomerAppModel.getInstance().getPlanTradeList(planNo,getPlanTradeListObserver));
    }

    /**
     * A single observer instance is shared by every call to getTradePlanList.
     */
    private SimpleObserver<JSONEntity<ArrayList<TradePlanBean>>> getPlanTradeListObserver =
            new SimpleObserver<JSONEntity<ArrayList<TradePlanBean>>>() {
                @Override
                public void onParse(JSONEntity<ArrayList<TradePlanBean>> jsonEntity) {
                    // 成功
                    if (null != jsonEntity && "0000".equals(jsonEntity.getCode())) {
                        mView.getTradePlanList(jsonEntity.getObject());
                    } else if (null != jsonEntity) {
                        mView.showMsg(jsonEntity.getMsg());
                    }
                }

                @Override
                public void onCompleted() {
                    super.onCompleted();
                    mView.getPlanListComplete();
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    mView.getPlanListComplete();
                }

            };
}
