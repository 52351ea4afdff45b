/*
 * One recharge record: order numbers, phone, province, par value, cost, sales, supplier, partner,
 * status, and the response code and message. Every field is a String except createTime. toString
 * prints every field for logging.
 */
package com.ng8.okhttp.responseBean;

public class RechargehistoryItemBean {
    public String backOrderNo ;
    public String completedTime ;
    public String cost ;
    /**
     * Boxed Long rather than long, so a missing value is null and unboxing it without a null check
     * throws NullPointerException; toString prints it without quotes.
     */
    public Long createTime ;
    public String flowType ;
    public String id ;
    public String merchantId ;
    public String orderNo ;
    public String parValue ;
    public String partner ;
    public String phone ;
    public String provinceId ;
    public String provinceName ;
    public String respCode ;
    public String respMsg ;
    public String sales ;
    public String status ;
    public String supplier ;
    @Override
    public String toString() {
        return "RechargehistoryItemBean{" +
                "backOrderNo='" + backOrderNo + '\'' +
                ", completedTime='" + completedTime + '\'' +
                ", cost='" + cost + '\'' +
                ", createTime=" + createTime +
                ", flowType='" + flowType + '\'' +
                ", id='" + id + '\'' +
                ", merchantId='" + merchantId + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", parValue='" + parValue + '\'' +
                ", partner='" + partner + '\'' +
                ", phone='" + phone + '\'' +
                ", provinceId='" + provinceId + '\'' +
                ", provinceName='" + provinceName + '\'' +
                ", respCode='" + respCode + '\'' +
                ", respMsg='" + respMsg + '\'' +
                ", sales='" + sales + '\'' +
                ", status='" + status + '\'' +
                ", supplier='" + supplier + '\'' +
                '}';
    }

}
