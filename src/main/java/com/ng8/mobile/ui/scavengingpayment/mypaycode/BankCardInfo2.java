/*
 * Serializable bean for one bank card: issuer, card number, bank code, description, short name and
 * two further string fields.
 */
package com.ng8.mobile.ui.scavengingpayment.mypaycode;

import java.io.Serializable;

public class BankCardInfo2 implements Serializable {
    // 银行名称
    public String issuer;
    // 卡号
    public String accNo;
    //银行编码
    public String cardCode;
    // 描述
    public String desc;
    // 银行缩写
    public String shorName;
    public String offstAmt;
    public String cardAttr;
}
