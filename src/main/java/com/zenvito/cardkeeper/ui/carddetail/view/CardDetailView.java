/*
 * Callbacks CreditPresent drives: card summary and wrapper from findBillIndex, the outcome of a
 * bill refresh and its status query, and the type returned after saving a bill.
 */
package com.zenvito.cardkeeper.ui.carddetail.view;

import com.zenvito.cardkeeper.ui.carddetail.bean.CardBean;
import com.zenvito.cardkeeper.ui.carddetail.bean.RespFreshStatusModel;
import com.zenvito.cardkeeper.ui.carddetail.bean.Wrapper;
import com.zenvito.mvp.view.BaseView;

public interface CardDetailView extends BaseView {
    void requestSuccees(Wrapper wrapper);

    void saveCreditRepaymentSuccees(String guideBean);

    void topViewData(CardBean cardBean);

    void refreshCreditBillSuccees();

    void refreshCreditBillDefeated();

    void findRefreshStatus(RespFreshStatusModel respFreshStatusModel);
}
