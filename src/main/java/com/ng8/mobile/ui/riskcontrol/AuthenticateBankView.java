/*
 * Callbacks the card-list presenter uses to replace or append a page, show the empty or error
 * state, and report deletion results.
 */
package com.ng8.mobile.ui.riskcontrol;

import com.zenvito.mvp.view.BaseView;
import com.ng8.okhttp.responseBean.PreCardBean;

import java.util.List;

/**
 * 已认证交易卡view
 */

public interface AuthenticateBankView extends BaseView {

    void loadMoreList(List<PreCardBean> models);

    void refreshList(List<PreCardBean> models);

    void onNetError();

    void noMoreData();

    void delDealBankSucc();

    void delDealBankFiel(String msg);
}
