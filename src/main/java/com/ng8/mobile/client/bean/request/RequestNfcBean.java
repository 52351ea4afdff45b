/*
 * Builds field 4 for an NFC trade as cardInfo, "|" and the business type in decimal, in
 * default-charset bytes. errRes is read separately by the NFC sender. cardInfo "X" with type 2
 * gives "X|2"; before setData the result is "|0".
 */
package com.ng8.mobile.client.bean.request;

import com.bramelin.mobile.client.bean.request.RequestBean;

/**
 * data=cardInfo | businessType
 *
 */
public class RequestNfcBean extends RequestBean {
	
	private String cardInfo = "";//DES加密前数据
	private int businessType;
	
	public String errRes;//无密情况下的53域

	@Override
	public byte[] generateField4Data() {
		final StringBuffer buff = new StringBuffer();
		buff.append(cardInfo).append(split)
			.append(businessType);
		return buff.toString().getBytes();
	}
	
	public void setData(String cardInfo, int type){
		this.businessType = type;
		this.cardInfo = cardInfo;
	}
	
	@Override
	public String toString() {
		return "RequestNfcBean [cardInfo=" + cardInfo + ", businessType="
				+ businessType + "]";
	}
}
