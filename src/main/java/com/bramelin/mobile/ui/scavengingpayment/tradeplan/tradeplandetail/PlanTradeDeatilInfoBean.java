/*
 * One trade of a plan as returned by the detail request, with every field a string that
 * AdptPlanTradeInfo formats directly.
 */
package com.bramelin.mobile.ui.scavengingpayment.tradeplan.tradeplandetail;

import java.io.Serializable;

public class PlanTradeDeatilInfoBean implements Serializable {


    /**
     * detailStatus : 初始化/成功/失败/进行中/已过期
     */

    public String amount;
    public String fee;
    public String planDetailId;
    /**
     * AdptPlanTradeInfo matches this value against SUCCESS, ING, FAIL, INIT and OVERDUE.
     */
    public String detailStatus;
    public String finishTime;
}
