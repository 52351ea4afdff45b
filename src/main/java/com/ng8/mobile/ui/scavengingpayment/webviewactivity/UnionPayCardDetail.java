/*
 * Serializable card record returned by the card lookup, with public fields accno, issuer,
 * shorName, cardAttr and cardCode. toString prints every field under the label FindBindBean.
 */
package com.ng8.mobile.ui.scavengingpayment.webviewactivity;

import java.io.Serializable;

/**
 * 卡信息
 */

public class UnionPayCardDetail implements Serializable{
    public String accno;
    public String issuer;
    public String shorName;
    public String cardAttr;
    public String cardCode;

    public UnionPayCardDetail() {
    }


    @Override
    public String toString() {
        return "FindBindBean{" +
                "accno='" + accno + '\'' +
                ", issuer='" + issuer + '\'' +
                ", shorName='" + shorName + '\'' +
                ", cardAttr='" + cardAttr + '\'' +
                ", cardCode='" + cardCode + '\'' +
                '}';
    }
}
