/*
 * Callbacks the add-card presenter uses to report whether card recognition succeeded.
 */
package com.ng8.mobile.ui.consume_plan.addcard;

import com.zenvito.mvp.view.BaseView;
import com.ng8.mobile.ui.consume_plan.planBean.CardBean;

/**
 * 回调
 */
public interface AddCardView
extends BaseView
{
    void addCardSuccess(CardBean bean);

    void addCardFaild();
}
