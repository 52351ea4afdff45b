/*
 * Serializable bind result: htmlData is the HTML page that UIUnionPayWebView later loads, and
 * orderCode is the order later used to query the bound card.
 */
package com.ng8.mobile.ui.scavengingpayment.unionpayqrcode;

import java.io.Serializable;

public class UnionPayBindResult implements Serializable {

    public String htmlData;
    public String orderCode;

    @Override
    public String toString() {
        return "TurnsOnBean{" +
                "htmlData='" + htmlData + '\'' +
                ", orderCode='" + orderCode + '\'' +
                '}';
    }
}
