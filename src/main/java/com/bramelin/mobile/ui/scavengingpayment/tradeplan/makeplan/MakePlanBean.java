/*
 * Result of an addOrder request: a plan number plus the per-trade rows of the type AdptMakePlan
 * displays.
 */
package com.bramelin.mobile.ui.scavengingpayment.tradeplan.makeplan;

import java.io.Serializable;
import java.util.ArrayList;

public class MakePlanBean implements Serializable {

    public String planNo;
    public ArrayList<MakePlanListBean> planDetail;
}
