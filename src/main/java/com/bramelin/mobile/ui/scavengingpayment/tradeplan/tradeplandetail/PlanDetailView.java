/*
 * Receives the trade rows of one plan from PlanDetailpresenter once the detail request succeeds.
 */
package com.bramelin.mobile.ui.scavengingpayment.tradeplan.tradeplandetail;

import com.zenvito.mvp.view.BaseView;

import java.util.ArrayList;

public interface PlanDetailView extends BaseView {
    void getPlanDtail(ArrayList<PlanTradeDeatilInfoBean> list);
}
