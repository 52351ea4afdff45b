package com.bramelin.mobile.ui.scavengingpayment.trademanage;

import com.zenvito.mvp.view.BaseView;
import com.ng8.mobile.ui.scavengingpayment.trademanage.TradeOrderDetail;

/**
 * Callback through which the trade-detail presenter delivers a loaded order detail to its screen.
 */
interface PlanUnionPayTradeDetailView extends BaseView {
    void setTradeDetail(TradeOrderDetail planTradeListBean);
}
