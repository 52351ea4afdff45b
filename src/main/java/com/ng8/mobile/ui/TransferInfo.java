/*
 * Holds the details of one money transfer as plain strings: the amount and fee, the payer's name,
 * phone and credential, and the receiver's card, bank and name. Each field has one getter and one
 * setter and no other logic. Being Serializable, an instance can be passed whole through Java
 * serialization.
 */
package com.ng8.mobile.ui;

import java.io.Serializable;

public class TransferInfo implements Serializable {
    // 转账金额
    private String amount;
    // 转账手续费
    private String commissionCharge;
    // 转款人证件号码
    private String payerCredentialNo;
    // 转款人证件类型
    private String payerCredentialType;
    // 转款人姓名
    private String payerName;
    // 转款人手机号码
    private String payerPhoneNo;
    // 收款人卡号
    private String receiverBankCard;
    // 收款人银行名称
    private String receiverBankName;
    // 收款人姓名
    private String receiverName;

    /**
     * Amount and fee are strings, so nothing here parses, rounds or checks them; a value such as
     * "12.50" comes back exactly as it was stored.
     */
    public String getAmount() {
        return amount;
    }

    /**
     * Setters store the given value as is, including null or an empty string, with no validation
     * across fields.
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCommissionCharge() {
        return commissionCharge;
    }

    public void setCommissionCharge(String commissionCharge) {
        this.commissionCharge = commissionCharge;
    }

    public String getPayerCredentialNo() {
        return payerCredentialNo;
    }

    public void setPayerCredentialNo(String payerCredentialNo) {
        this.payerCredentialNo = payerCredentialNo;
    }

    public String getPayerCredentialType() {
        return payerCredentialType;
    }

    public void setPayerCredentialType(String payerCredentialType) {
        this.payerCredentialType = payerCredentialType;
    }

    public String getPayerName() {
        return payerName;
    }

    public void setPayerName(String payerName) {
        this.payerName = payerName;
    }

    public String getPayerPhoneNo() {
        return payerPhoneNo;
    }

    public void setPayerPhoneNo(String payerPhoneNo) {
        this.payerPhoneNo = payerPhoneNo;
    }

    public String getReceiverBankCard() {
        return receiverBankCard;
    }

    public void setReceiverBankCard(String receiverBankCard) {
        this.receiverBankCard = receiverBankCard;
    }

    public String getReceiverBankName() {
        return receiverBankName;
    }

    public void setReceiverBankName(String receiverBankName) {
        this.receiverBankName = receiverBankName;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }
}
