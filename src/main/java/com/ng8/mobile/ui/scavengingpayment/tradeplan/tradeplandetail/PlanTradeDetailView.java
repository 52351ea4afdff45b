/*
 * Callbacks the detail presenter invokes: the loaded detail list, a successful re-execution, and
 * the cancel result message.
 */
package com.ng8.mobile.ui.scavengingpayment.tradeplan.tradeplandetail;

import com.zenvito.mvp.view.BaseView;

import java.util.ArrayList;

public interface PlanTradeDetailView extends BaseView{

    void getPlanDtail(ArrayList<PlanDetailItem> planDetialLists);

    void getRexecutionTradePlan();

    void canClePlan(String msg);



}
