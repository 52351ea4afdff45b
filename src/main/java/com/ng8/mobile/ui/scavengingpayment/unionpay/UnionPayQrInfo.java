/*
 * Serializable QR response: a string flag for whether to show the code, plus the order number and
 * the link.
 */
package com.ng8.mobile.ui.scavengingpayment.unionpay;

import java.io.Serializable;

public class UnionPayQrInfo implements Serializable {
    /**
     * 是否显示二维码
     */
    public String isShowQr;
    /**
     * 支付流水号
     */
    public String orderCode;
    /**
     * 二维码链接
     */
    public String url;


}
