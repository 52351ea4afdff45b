/*
 * Callbacks the add-card presenter uses to report whether a card number was recognised.
 */
package com.bramelin.mobile.ui.consume_plan.addcard;

import com.zenvito.mvp.view.BaseView;
import com.ng8.mobile.ui.consume_plan.planBean.CardBean;

public interface AddCardView extends BaseView {
    void addCardSuccess(CardBean mCardBean);
    void addCardFaild();
}
