/*
 * Holds the limit page's base info: merchant name, current limit, customer-info check status and
 * message, credit card tail number, two card-auth statuses, face-recognition status and an agent
 * number. All are private strings behind getters and setters that pass values straight through, so
 * an unset field reads null and no value is checked or converted.
 */
package com.ng8.okhttp.responseBean;

import java.io.Serializable;

/**
 * @describe 我的状态-》填写银行卡 返回数据
 */

public class MyLimitBaseInfoBean implements Serializable {
    /**
     * userName : oooo
     * currentLimit : 向北你都把你过呢
     * customerInfoCheckStatus : N
     * customerInfoCheckMsg : 证件号码与证件照不一致
     * creditCardTailNo : 77du
     * creditCardCTAuthStatus : N
     * creditCardICAuthStatus : R
     * faceRecAuthStatus : Y
     */

    private String userName;//商户名字
    /**
     * A String, not a number, so any arithmetic on the limit needs parsing by the caller, which
     * fails on non-numeric text like the sample above.
     */
    private String currentLimit;//当前额度
    /**
     * The sample above shows N here with a reason in customerInfoCheckMsg; the two are separate
     * fields and nothing in this class keeps them consistent.
     */
    private String customerInfoCheckStatus;//客户信息认证状态
    private String customerInfoCheckMsg;//客户信息认证说明
    private String creditCardTailNo;//信用卡尾号
    private String creditCardCTAuthStatus; // 信用卡认证I/C类
    private String creditCardICAuthStatus; // 信用卡认证C/T类  N：未认证；R：待审核；P：审核中；Y：成功；F：失败；Z：驳回
    private String faceRecAuthStatus;//人脸识别认证状态
    /**
     * Reachable only through getAgentNo and setAgentNo; it is not printed by toString.
     */
    private String agentNo;

    /**
     * Each accessor below passes its field straight through; setters accept null.
     */
    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCurrentLimit() {
        return currentLimit;
    }

    public void setCurrentLimit(String currentLimit) {
        this.currentLimit = currentLimit;
    }

    public String getCustomerInfoCheckStatus() {
        return customerInfoCheckStatus;
    }

    public void setCustomerInfoCheckStatus(String customerInfoCheckStatus) {
        this.customerInfoCheckStatus = customerInfoCheckStatus;
    }

    public String getCustomerInfoCheckMsg() {
        return customerInfoCheckMsg;
    }

    public void setCustomerInfoCheckMsg(String customerInfoCheckMsg) {
        this.customerInfoCheckMsg = customerInfoCheckMsg;
    }

    public String getCreditCardTailNo() {
        return creditCardTailNo;
    }

    public void setCreditCardTailNo(String creditCardTailNo) {
        this.creditCardTailNo = creditCardTailNo;
    }

    public String getCreditCardCTAuthStatus() {
        return creditCardCTAuthStatus;
    }

    public void setCreditCardCTAuthStatus(String creditCardCTAuthStatus) {
        this.creditCardCTAuthStatus = creditCardCTAuthStatus;
    }

    public String getCreditCardICAuthStatus() {
        return creditCardICAuthStatus;
    }

    public void setCreditCardICAuthStatus(String creditCardICAuthStatus) {
        this.creditCardICAuthStatus = creditCardICAuthStatus;
    }

    public String getFaceRecAuthStatus() {
        return faceRecAuthStatus;
    }

    public void setFaceRecAuthStatus(String faceRecAuthStatus) {
        this.faceRecAuthStatus = faceRecAuthStatus;
    }

    public String getAgentNo() {
        return agentNo;
    }

    public void setAgentNo(String agentNo) {
        this.agentNo = agentNo;
    }

    /**
     * Prints userName through faceRecAuthStatus in declaration order, each in single quotes, so an
     * unset field shows as 'null'; agentNo is not included.
     */
    @Override
    public String toString() {
        return "MyLimitBaseInfoBean{" +
                "userName='" + userName + '\'' +
                ", currentLimit='" + currentLimit + '\'' +
                ", customerInfoCheckStatus='" + customerInfoCheckStatus + '\'' +
                ", customerInfoCheckMsg='" + customerInfoCheckMsg + '\'' +
                ", creditCardTailNo='" + creditCardTailNo + '\'' +
                ", creditCardCTAuthStatus='" + creditCardCTAuthStatus + '\'' +
                ", creditCardICAuthStatus='" + creditCardICAuthStatus + '\'' +
                ", faceRecAuthStatus='" + faceRecAuthStatus + '\'' +
                '}';
    }
}
