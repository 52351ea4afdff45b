/*
 * Callback through which TradeDetailPresenter hands the fetched trade detail to the screen.
 */
package com.ng8.mobile.ui.memberconsume;

import com.zenvito.mvp.view.BaseView;
import com.ng8.okhttp.responseBean.TradeDetailBean;

public interface TradeDetailView extends BaseView {
    void tradeInfo(TradeDetailBean tradeInfo);
}
