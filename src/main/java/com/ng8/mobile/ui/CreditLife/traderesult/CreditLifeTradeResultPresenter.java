/*
 * Loads the trade detail for the current order as soon as the presenter is created and hands it to
 * the view. The order number comes from AppPrefs and the first argument is passed as an empty
 * string. The view must be attached before onCreate, because the observer calls mView when the
 * response arrives.
 */
package com.ng8.mobile.ui.CreditLife.traderesult;

import com.zenvito.base.AppPrefs;
import com.zenvito.mvp.presenter.BasePresenterImpl;
import com.ng8.mobile.model.GatewayService;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.TradeDetailBean;
import com.ng8.okhttp.retrofit.GatewayEncryptionSimpleObserver;

public class CreditLifeTradeResultPresenter extends BasePresenterImpl<CreditLifeTradeResultView, Void> {

    @Override
    public void onCreate() {
        super.onCreate();
        GatewayService.getInstance().getYearOrderInfo("", AppPrefs.getInstance().getOrderNo(), tradeDetailObserver);
    }

    private GatewayEncryptionSimpleObserver<JSONEntity<TradeDetailBean>> tradeDetailObserver = new GatewayEncryptionSimpleObserver<JSONEntity<TradeDetailBean>>() {

        @Override
        public void onParse(JSONEntity<TradeDetailBean> response) {
            handleTradeDetail(response);
        }

        private void handleTradeDetail(JSONEntity<TradeDetailBean> response) {
            // Responses with any code other than 0000 are dropped, and the view is never told
            // about them.
            if ("0000".equals(response.getReturnCode())) {
                TradeDetailBean data = response.getObject();
                mView.tradeInfo(data);
            }
        }
    };
}
