package com.ng8.mobile.ui.scavengingpayment.trademanage;

import java.io.Serializable;

/**
 * The reply of upqr/getTradeOrderDetail (MobileApiService.getTradeOrderDetail). No screen reads it
 * yet, so it holds no fields.
 */
public class TradeOrderDetail implements Serializable {
}
