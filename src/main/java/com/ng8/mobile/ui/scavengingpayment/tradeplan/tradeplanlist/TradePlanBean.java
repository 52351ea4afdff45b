/*
 * Holds one trade plan for AdapterTradePlanList. Its bank and card fields fill the row, status
 * picks the label, failReason is shown for suspended or terminated plans, and planNo goes to the
 * cancel and postpone callbacks. Serializable, so it can be put into an Intent or Bundle.
 */
package com.ng8.mobile.ui.scavengingpayment.tradeplan.tradeplanlist;

import java.io.Serializable;

public class TradePlanBean implements Serializable {
    public String cardCode;
    public String cardType;

    /**
     * 金额
     */
    public String amount;
    /**
     * 卡银行Code
     */
    public String bankCode;
    /**
     * 卡尾号
     */
    public String cardBnum;
    /**
     * 卡银行NAME
     */
    public String cardBname;
    /**
     * 计划执行时间
     */
    public String planDate;
    /**
     * 交易计划明细id
     */
    public String planDetailId;
    /**
     * 跳转URL
     */
    public String url;
    /**
     * 交易计划状态
     */
    public String status;
    /**
     * 失败原因
     */
    public String failReason;
    /**
     * 计划创建日期
     */
    public String createTime;
    /**
     * 是否显示按钮
     */
    public String isShowButton;

    public String planNo;

    public String fee;

    public String fromEnter;//入口标识

}
