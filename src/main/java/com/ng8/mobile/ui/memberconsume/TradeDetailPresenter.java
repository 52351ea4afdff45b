/*
 * Loads one trade's detail when the presenter is created. onCreate reads the stored order number
 * from AppPrefs and requests it with an empty first argument, and the observer passes the result
 * to TradeDetailView.
 */
package com.ng8.mobile.ui.memberconsume;

import com.zenvito.base.AppPrefs;
import com.zenvito.mvp.presenter.BasePresenterImpl;
import com.ng8.mobile.model.GatewayService;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.TradeDetailBean;
import com.ng8.okhttp.retrofit.GatewayEncryptionSimpleObserver;

public class TradeDetailPresenter extends BasePresenterImpl<TradeDetailView, Void> {
    private GatewayEncryptionSimpleObserver<JSONEntity<TradeDetailBean>> tradeDetailObserver = new GatewayEncryptionSimpleObserver<JSONEntity<TradeDetailBean>>() {
        @Override
        public void onParse(JSONEntity<TradeDetailBean> t) {
            handleTradeDetail(t);
        }

        void handleTradeDetail(JSONEntity<TradeDetailBean> responseBody) {
            // Success here is returnCode "0000", read through getReturnCode and getObject rather
            // than getCode and getData; any other code leaves the view without a callback.
            if ("0000".equals(responseBody.getReturnCode())) {
                TradeDetailBean detail = responseBody.getObject();
                mView.tradeInfo(detail);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        String orderNo = AppPrefs.getInstance().getOrderNo();
        GatewayService.getInstance().getYearOrderInfo("", orderNo, tradeDetailObserver);
    }
}
