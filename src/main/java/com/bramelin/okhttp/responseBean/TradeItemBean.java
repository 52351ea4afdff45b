/*
 * Carries one trade record as a flat set of String fields, each with a getter and setter that read
 * or write the field directly, with no checks or conversion. Amounts, counts, dates and codes all
 * stay as text. A caller that needs arithmetic or ordering must parse them itself and handle null
 * or malformed values. The no-argument constructor and plain fields let a reflective parser such
 * as Gson fill an instance field by field. toString gathers all 26 fields into one line.
 */
package com.bramelin.okhttp.responseBean;

import java.io.Serializable;

/**
 * 交易管理
 */

public class TradeItemBean implements Serializable {

    /**
     * 交易产品: 02：快捷
    03：代扣
    04：无卡支付
    06：代付
    23：转账
     */
    private String transProduct;
    private String createTime;
    private String orderType;
    /**
     * The amount is kept exactly as received, so "100.00" stays the string "100.00". Nothing here
     * rounds it, scales it or checks that it is numeric.
     */
    private String amount;
    private String orderNo;
    /**
     * month and day are stored apart from tradeDate and createTime. The class keeps no link
     * between them, so setting one never updates the others.
     */
    private String month;
    /**
     * realCardNo and cardNo are independent fields; nothing in this class derives one from the
     * other or checks that they match.
     */
    private String realCardNo;
    private String cardType;
    /**
     * orderId, orderNo and, further down, traceNo, externalId and batchNo are separate strings
     * with no uniqueness or format rule enforced here.
     */
    private String orderId;
    private String tradeDate;
    private String cardNo;
    private String day;
    private String issuer;
    private String agencyName;
    private String tag;
    private String HKF;

    /**
     * 交易订单流水号
     */
    private String traceNo;
    private String externalId;
    private String batchNo;
    /**
     * 计划号
     */
    private String planNo;
    /**
     * isConsumePlan is a String rather than a boolean, so callers compare its text. It stays null
     * until something assigns it.
     */
    private String isConsumePlan;

    /**
     * This getter and setter sit above the contactType field declaration. Java lets a method refer
     * to a field declared later in the class, so moving either one does not change behaviour.
     */
    public String getContactType() {
        return contactType;
    }

    public void setContactType(String contactType) {
        this.contactType = contactType;
    }

    /**
     * mcc描述
     */
    private String mccShow;

    /**
     * 剩余交易笔数
     */
    private String transSurplusNum;
    /**
     * 成功交易笔数
     */
    private String transSuccNum;
    /**
     * 失败交易笔数
     */
    private String transFailNum;

    /**
     * 交易类型:
     * 1 智能
     * 2 快速
     */
    private String contactType;

    /**
     * The explicit no-argument constructor leaves every field null until a setter or a parser
     * assigns it. Code reading a fresh instance must expect null from every getter.
     */
    public TradeItemBean() {
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getRealCardNo() {
        return realCardNo;
    }

    public void setRealCardNo(String realCardNo) {
        this.realCardNo = realCardNo;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getTradeDate() {
        return tradeDate;
    }

    public void setTradeDate(String tradeDate) {
        this.tradeDate = tradeDate;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getIssuer() {
        return issuer;
    }

    public void setIssuer(String issuer) {
        this.issuer = issuer;
    }

    public String getAgencyName() {
        return agencyName;
    }

    public void setAgencyName(String agencyName) {
        this.agencyName = agencyName;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getHKF() {
        return HKF;
    }

    public void setHKF(String HKF) {
        this.HKF = HKF;
    }

    public String getTraceNo() {
        return traceNo;
    }

    public void setTraceNo(String traceNo) {
        this.traceNo = traceNo;
    }

    public String getExternalId() {
        return externalId;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public String getIsConsumePlan() {
        return isConsumePlan;
    }

    public void setIsConsumePlan(String isConsumePlan) {
        this.isConsumePlan = isConsumePlan;
    }

    public String getTransProduct() {
        return transProduct;
    }

    public void setTransProduct(String transProduct) {
        this.transProduct = transProduct;
    }

    public String getPlanNo() {
        return planNo;
    }

    public void setPlanNo(String planNo) {
        this.planNo = planNo;
    }

    /**
     * transSurplusNum, transSuccNum and transFailNum are three independent strings. The class does
     * not keep them consistent, so setting transSuccNum to "3" leaves the other two unchanged, and
     * any total must be computed by the caller after parsing.
     */
    public String getTransSurplusNum() {
        return transSurplusNum;
    }

    public void setTransSurplusNum(String transSurplusNum) {
        this.transSurplusNum = transSurplusNum;
    }

    public String getTransSuccNum() {
        return transSuccNum;

    }

    public void setTransSuccNum(String transSuccNum) {
        this.transSuccNum = transSuccNum;
    }

    public String getTransFailNum() {
        return transFailNum;
    }

    public void setTransFailNum(String transFailNum) {
        this.transFailNum = transFailNum;
    }

    public String getMccShow() {
        return mccShow;
    }

    public void setMccShow(String mccShow) {
        this.mccShow = mccShow;
    }

    /**
     * Each field is printed as name='value'. String concatenation turns a null reference into the
     * text null, so an unset amount appears as amount='null'. The printed order is fixed and
     * differs from declaration order, with transProduct and contactType near the end.
     */
    @Override
    public String toString() {
        return "TradeItemBean{" +
                "createTime='" + createTime + '\'' +
                ", orderType='" + orderType + '\'' +
                ", amount='" + amount + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", month='" + month + '\'' +
                ", realCardNo='" + realCardNo + '\'' +
                ", cardType='" + cardType + '\'' +
                ", orderId='" + orderId + '\'' +
                ", tradeDate='" + tradeDate + '\'' +
                ", cardNo='" + cardNo + '\'' +
                ", day='" + day + '\'' +
                ", issuer='" + issuer + '\'' +
                ", agencyName='" + agencyName + '\'' +
                ", tag='" + tag + '\'' +
                ", HKF='" + HKF + '\'' +
                ", planNo='" + planNo + '\'' +
                ", transSurplusNum='" + transSurplusNum + '\'' +
                ", transSuccNum='" + transSuccNum + '\'' +
                ", transFailNum='" + transFailNum + '\'' +
                ", mccShow='" + mccShow + '\'' +
                ", traceNo='" + traceNo + '\'' +
                ", externalId='" + externalId + '\'' +
                ", batchNo='" + batchNo + '\'' +
                ", isConsumePlan='" + isConsumePlan + '\'' +
                ", transProduct='" + transProduct + '\'' +
                ", contactType='" + contactType + '\'' +
                '}';
    }
}
