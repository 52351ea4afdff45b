/*
 * Callbacks for the deal-card screen: paged list results, empty and error states, and the outcome
 * of a delete.
 */
package com.bramelin.mobile.ui.riskcontrol;

import com.zenvito.mvp.view.BaseView;
import com.ng8.okhttp.responseBean.PreCardBean;

import java.util.List;

public interface DealAuthenticateBankView extends BaseView {
    void loadMoreList(List<PreCardBean> list);

    void refreshList(List<PreCardBean> list);

    void onNetError();

    void noMoreData();

    void delDealBankSucc();

    void delDealBankFiel(String msg);
}
