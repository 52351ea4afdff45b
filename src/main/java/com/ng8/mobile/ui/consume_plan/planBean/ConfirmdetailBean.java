/*
 * Carries one step of a consumption plan for confirmation. It holds the plan and template numbers,
 * the customer and referrer, industry, region, scheduled time, status, card and bank, execution
 * order, expected amount, and the card's single-payment limit and rate. Every field is a public
 * String with no constructor and no checks, so values are set one field at a time after default
 * construction. Numeric values such as order, expectedAmount, singleUpperLimit and rate must be
 * parsed by whoever uses them.
 */
package com.ng8.mobile.ui.consume_plan.planBean;

import java.io.Serializable;

/**
 * Serializable lets the whole object be stored or passed at once. Keep every field serializable: a
 * field of a type that is not serializable would make that fail at runtime.
 */
public class ConfirmdetailBean implements Serializable {
    /**
     * 计划編号
     */
    public String planNo;
    /**
     * 计划明细模板編號
     */
    public String planDetailTemplateNo;
    /**
     * 客户编号
     */
    public String customerNo;
    /**
     * 推荐人编号
     */
    public String recommendCustomerNo;
    /**
     * 推荐人姓名
     */
    public String recommendCustomerName;
    /**
     * 行业编号
     */
    public String industryCode;
    /**
     * 地区编号
     */
    public String regionCode;
    /**
     * 地区名称
     */
    public String regionName;
    /**
     * 计划执行时间
     */
    public String scheduledTime;
    /**
     * 执行状态
     */
    public String status;
    /**
     * 银行卡号
     */
    public String cardNo;
    /**
     * 银行编码
     */
    public String bankCode;
    /**
     * 执行序列
     */
    public String order;
    /**
     * 期望回款金额
     */
    public String expectedAmount;
    /**
     * 行业名称
     */
    public String industryName;
    /**
     * 银行卡名称
     */
    public String bankShortName;

    //卡单笔限额
    public String singleUpperLimit;

    //卡费率
    public String rate;

    @Override
    public String toString() {
        // Prints every field under the label ConfirmPlanBean, not the class name. Null fields
        // print as the text null. It only reads fields, so calling it changes no state.
        return "ConfirmPlanBean{" +
                "planNo='" + planNo + '\'' +
                ", planDetailTemplateNo='" + planDetailTemplateNo + '\'' +
                ", customerNo='" + customerNo + '\'' +
                ", recommendCustomerNo='" + recommendCustomerNo + '\'' +
                ", recommendCustomerName='" + recommendCustomerName + '\'' +
                ", industryCode='" + industryCode + '\'' +
                ", regionCode='" + regionCode + '\'' +
                ", regionName='" + regionName + '\'' +
                ", scheduledTime='" + scheduledTime + '\'' +
                ", status='" + status + '\'' +
                ", cardNo='" + cardNo + '\'' +
                ", bankCode='" + bankCode + '\'' +
                ", order='" + order + '\'' +
                ", expectedAmount='" + expectedAmount + '\'' +
                ", industryName='" + industryName + '\'' +
                ", bankShortName='" + bankShortName + '\'' +
                ", singleUpperLimit='" + singleUpperLimit + '\'' +
                ", rate='" + rate + '\'' +
                '}';
    }
}
