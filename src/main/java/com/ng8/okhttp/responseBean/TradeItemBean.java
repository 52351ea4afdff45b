/*
 * Holds one trade record from a response, with every value kept as a String, amounts and counters
 * included. Values go in through the single 28-argument constructor or the per-field setters, and
 * come out through the getters and toString. No method reads or changes any field but its own, so
 * nothing here checks or links related values, such as tradeDate against month and day. The class
 * is Serializable with no declared serialVersionUID, so its stream identity is computed from the
 * class structure, and adding, removing or retyping a field changes it. TradeManagerBean holds a
 * list of these records.
 */
package com.ng8.okhttp.responseBean;

import java.io.Serializable;

/**
 * 交易返回实体类
 */
public class TradeItemBean implements Serializable {
    /**
     * Each field is a String set only by the constructor or by its own setter, and may be null. No
     * parsing happens here, so a caller that needs amount as a number or createTime as a time must
     * convert it and cope with null or malformed text.
     */
    private String createTime;//交易时间
    private String orderType;//交易类型
    private String amount;//订单金额
    private String orderNo;//订单号
    /**
     * month and day are kept apart from tradeDate and createTime and are never computed from them
     * here, so setting tradeDate does not update them.
     */
    private String month;//月
    /**
     * realCardNo and cardNo are stored side by side and independently; nothing here derives one
     * from the other, so each must be filled from its own source.
     */
    private String realCardNo;//真实卡号
    private String cardType;//卡类型
    private String orderId;//订单编号
    private String tradeDate;//交易日期
    private String cardNo;//卡号
    private String day;//天
    private String issuer;//发卡机构
    private String agencyName;
    private String tag;//支付方式标签
    /**
     * The name is in capitals, so the accessors are getHKF and setHKF, and setHKF takes a
     * lower-case parameter named hkf. Renaming the field changes the name seen by anything that
     * reads fields by name.
     */
    private String HKF;// 手续费
    private String planNo;//计划任务编号
    /**
     * The three counters are text, so comparing them as strings puts "10" before "9"; parse them
     * before any arithmetic or comparison.
     */
    private String transSurplusNum;//剩余交易次数
    private String transSuccNum;//已交易成功次数
    private String transFailNum;//已交易失败次数
    private String mccShow;
    private String traceNo;//追踪号
    private String externalId;
    private String batchNo;//批次号
    /**
     * A String flag rather than a boolean, with no accepted values fixed here, so callers must
     * compare it with the exact text the sender uses.
     */
    private String isConsumePlan;//是否是消费计划
    private String transProduct;
    private String contactType;
    /**
     * insuranceStatus and insuranceStatusName are independent fields, so setting one does not
     * refresh the other.
     */
    private String insuranceStatus;//保险状态
    private String insuranceStatusName;//保险状态名称

    /**
     * The only constructor, so the class has no no-argument constructor. It takes all 28 values by
     * position, in the order the fields are declared. Because every parameter is a String, the
     * compiler cannot catch two swapped arguments, such as cardNo and realCardNo.
     */
    public TradeItemBean(String createTime, String orderType, String amount, String orderNo,
                         String month, String realCardNo, String cardType, String orderId, String tradeDate, String cardNo, String day, String issuer, String agencyName, String tag, String HKF, String planNo, String transSurplusNum, String transSuccNum, String transFailNum, String mccShow, String traceNo, String externalId, String batchNo, String isConsumePlan, String transProduct, String contactType, String insuranceStatus, String insuranceStatusName) {

        // Each assignment stores the argument as given, so a null argument leaves that field null,
        // and toString later shows it as 'null'.
        this.createTime = createTime;
        this.orderType = orderType;
        this.amount = amount;
        this.orderNo = orderNo;
        this.month = month;
        this.realCardNo = realCardNo;
        this.cardType = cardType;
        this.orderId = orderId;
        this.tradeDate = tradeDate;
        this.cardNo = cardNo;
        this.day = day;
        this.issuer = issuer;
        this.agencyName = agencyName;
        this.tag = tag;
        this.HKF = HKF;
        this.planNo = planNo;
        this.transSurplusNum = transSurplusNum;
        this.transSuccNum = transSuccNum;
        this.transFailNum = transFailNum;
        this.mccShow = mccShow;
        this.traceNo = traceNo;
        this.externalId = externalId;
        this.batchNo = batchNo;
        this.isConsumePlan = isConsumePlan;
        this.transProduct = transProduct;
        this.contactType = contactType;
        this.insuranceStatus = insuranceStatus;
        this.insuranceStatusName = insuranceStatusName;
    }

    public String getInsuranceStatusName() {
        return insuranceStatusName;
    }

    public void setInsuranceStatusName(String insuranceStatusName) {
        this.insuranceStatusName = insuranceStatusName;
    }

    public String getInsuranceStatus() {
        return insuranceStatus;
    }

    public void setInsuranceStatus(String insuranceStatus) {
        this.insuranceStatus = insuranceStatus;
    }

    public String getContactType() {
        return contactType;
    }

    public void setContactType(String contactType) {
        this.contactType = contactType;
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

    public void setHKF(String hkf) {
        this.HKF = hkf;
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

    @Override
    public String toString() {
        // Prints all 28 fields in declaration order as name='value' pairs. A null value prints
        // inside the quotes, so a null amount gives amount='null'. The two card number fields
        // appear exactly as stored.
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
                ", insuranceStatus='" + insuranceStatus + '\'' +
                ", insuranceStatusName='" + insuranceStatusName + '\'' +
                '}';
    }
}
