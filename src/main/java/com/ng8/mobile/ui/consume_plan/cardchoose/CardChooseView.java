/*
 * Callbacks for the card choice screen: the loaded card list, which is null on failure, and the
 * result of confirming a chosen card.
 */
package com.ng8.mobile.ui.consume_plan.cardchoose;

import com.zenvito.mvp.view.BaseView;
import com.ng8.mobile.ui.consume_plan.planBean.CardBean;
import com.ng8.mobile.ui.consume_plan.planBean.CardConfirmBean;

import java.util.ArrayList;

public interface CardChooseView extends BaseView {

    void loadDataSuccess(ArrayList<CardBean> datas);

    void confirmCardSuccess(CardConfirmBean beans);
}
