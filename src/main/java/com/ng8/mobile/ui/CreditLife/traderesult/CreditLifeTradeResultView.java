/*
 * Callback through which the trade-result presenter delivers the loaded trade detail.
 */
package com.ng8.mobile.ui.CreditLife.traderesult;

import com.zenvito.mvp.view.BaseView;
import com.ng8.okhttp.responseBean.TradeDetailBean;

public interface CreditLifeTradeResultView extends BaseView {

    void tradeInfo(TradeDetailBean data);
}
