/*
 * Callbacks the presenter uses to hand over the plan list and to signal that loading has ended.
 */
package com.bramelin.mobile.ui.scavengingpayment.tradeplan.tradeplanlist;

import com.zenvito.mvp.view.BaseView;

import java.util.ArrayList;

public interface TradePlanView extends BaseView {
    void getTradePlanList(ArrayList<TradePlanBean> tplans);
    void getPlanListComplete();
}
