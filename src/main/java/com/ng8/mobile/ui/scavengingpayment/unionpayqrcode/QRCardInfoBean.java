/*
 * A bound card held as plain public string fields; being Serializable, lists of it can travel in
 * intents, and toString renders every field for logs.
 */
package com.ng8.mobile.ui.scavengingpayment.unionpayqrcode;

import java.io.Serializable;

/**
 * 类描述：绑定银行卡返回参数
 */

public class QRCardInfoBean implements Serializable {

    public String accNo;
    public String issuer;
    public String shorName;
    public String cardAttr;
    /**
     * UIMyPayCode sends this value when it requests a pay code for the card.
     */
    public String cardCode;

    @Override
    public String toString() {
        // The output uses the key accno, not the field
        // name.
        return "QRCardInfoBean{" +
                "accno='" + accNo + '\'' +
                ", issuer='" + issuer + '\'' +
                ", shorName='" + shorName + '\'' +
                ", cardAttr='" + cardAttr + '\'' +
                ", cardCode='" + cardCode + '\'' +
                '}';
    }
}
