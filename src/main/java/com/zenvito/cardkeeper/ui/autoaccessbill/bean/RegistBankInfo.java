/*
 * Holds the result of a bank card lookup as five string fields with plain getters and setters.
 * CustomerAppRepository.getBankCardInfo delivers it as its JSONEntity payload, and it implements
 * Serializable so the whole object can be serialized and passed on.
 */
package com.zenvito.cardkeeper.ui.autoaccessbill.bean;

import java.io.Serializable;

public class RegistBankInfo implements Serializable {

    /**
     * providerCode : 163
     * cardType : 信用卡
     * agencyName : 中国邮政储蓄银行
     * bankNum : 0
     * isSupport : Y
     */
    private String providerCode;
    private String cardType;
    private String agencyName;
    /**
     * bankNum is kept as a string like the other fields, even though the sample above shows a
     * number.
     */
    private String bankNum;
    /**
     * isSupport holds a flag string such as the sample "Y", not a boolean.
     */
    private String isSupport;

    public String getProviderCode() {
        return providerCode;
    }

    public void setProviderCode(String providerCode) {
        this.providerCode = providerCode;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getAgencyName() {
        return agencyName;
    }

    public void setAgencyName(String agencyName) {
        this.agencyName = agencyName;
    }

    public String getBankNum() {
        return bankNum;
    }

    public void setBankNum(String bankNum) {
        this.bankNum = bankNum;
    }

    public String getIsSupport() {
        return isSupport;
    }

    public void setIsSupport(String isSupport) {
        this.isSupport = isSupport;
    }

    @Override
    public String toString() {
        // Wraps each value in single quotes, so a field that was never set prints as 'null', for
        // example RegistBankInfo{providerCode='null', ...}.
        return "RegistBankInfo{" +
                "providerCode='" + providerCode + '\'' +
                ", cardType='" + cardType + '\'' +
                ", agencyName='" + agencyName + '\'' +
                ", bankNum='" + bankNum + '\'' +
                ", isSupport='" + isSupport + '\'' +
                '}';
    }
}
