/*
 * Callbacks the list presenter invokes: the loaded plans, the end of a list request, and a
 * successful re-execution.
 */
package com.ng8.mobile.ui.scavengingpayment.tradeplan.tradeplanlist;

import com.zenvito.mvp.view.BaseView;

import java.util.ArrayList;

public interface TradePlanListView extends BaseView{

    void getTradePlanList(ArrayList<TradePlanBean> planLists);

    void getPlanListComplete();

    void getRexecutionTradePlan();

}
