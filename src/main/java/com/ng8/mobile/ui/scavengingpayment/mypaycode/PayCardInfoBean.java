/*
 * Serializable card record whose public fields are read and written directly; nothing sets them
 * here, so each starts as null.
 */
package com.ng8.mobile.ui.scavengingpayment.mypaycode;

import java.io.Serializable;

public class PayCardInfoBean implements Serializable{

    public String accNo;
    public String cardCode;
    public String cardAttr;
    public String desc;
    public String shorName;
    public String issuer;//银行缩写
    public String offstAmt;//免密金额
}
