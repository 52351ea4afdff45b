/*
 * Result of an NFC trade. On a "00" reply, NfcTransClient fills the reference number, settlement
 * date and field 55 data from the second, third and fourth parsed fields, in that order.
 */
package com.ng8.mobile.client.bean.response;

import com.zenvito.qpay.data.ResponseBean;

public class ResponseNfcTransBean extends ResponseBean{

	/**
	 * 交易参考号：交易流水号
	 */
    public String retrievalReferenceNumber;
	/**
	 * 清算日期
	 */
	public String dateSettlement;	
	/**
	 * 55域数据，需要签名时贴身份证，不需要签名则为0
	 */	
	public String field55ForSign;

	@Override
	public String toString() {
		return "ResponseNfcTransBean [retrievalReferenceNumber="
				+ retrievalReferenceNumber + ", dateSettlement="
				+ dateSettlement + ", field55ForSign=" + field55ForSign + "]";
	}
}
