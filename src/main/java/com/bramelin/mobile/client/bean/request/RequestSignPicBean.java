/*
 * Holds the inputs for a signature-picture request. The raw message bytes are returned unchanged
 * as field 4. Purchase time, amount and customer code are kept for the sender and for getExtData.
 * toString leaves out the amount and the customer code.
 */
package com.bramelin.mobile.client.bean.request;

import android.text.TextUtils;

import java.util.Arrays;

public class RequestSignPicBean extends com.bramelin.mobile.client.bean.request.RequestBean {
	
	private byte[] msg8583;//DES加密前数据
	private String purchaseTime;
	private String currAmount;// 交易金额
	private String customerCode;// 客户代码

	@Override
	public byte[] generateField4Data() {
		return msg8583;
	}
	
	public void setData(byte[] msg8583, String purchaseTime,
			String currAmount, String customerCode){
		this.msg8583 = msg8583;
		this.purchaseTime = purchaseTime;
		this.currAmount = currAmount;
		this.customerCode = customerCode;
	}
	
	/**
	 * This overload sets only the message and the time. currAmount and customerCode keep their
	 * values from an earlier call, or stay unset, in which case getExtData shows "N" for them.
	 */
	public void setData(byte[] msg8583, String purchaseTime){
		this.msg8583 = msg8583;
		this.purchaseTime = purchaseTime;		
	}

	public String getPurchaseTime() {		
		return purchaseTime;
	}
	
	/**
	 * Joins time, amount and customer code with "|". Any null or empty value becomes "N": time
	 * "T1", amount null and customer "C9" give "T1|N|C9".
	 */
	public String getExtData(){
		final StringBuffer buff = new StringBuffer();
		buff.append(

                TextUtils.isEmpty(purchaseTime) ? "N" : purchaseTime)//交易时间
	   		.append( "|")
	   		.append( TextUtils.isEmpty(currAmount)?"N":currAmount).append( "|")//交易金额
	   		.append(TextUtils.isEmpty(customerCode)?"N":customerCode);
		return buff.toString();
	}
	
	@Override
	public String toString() {
		return "RequestSignPicBean [msg8583=" + Arrays.toString(msg8583)
				+ ", purchaseTime=" + purchaseTime + ", field5=" + field5
				+ ", operatorCode=" + operatorCode + ", loginKey=" + loginKey
				+ ", macKey=" + macKey + "]";
	}
}
