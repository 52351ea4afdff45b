/*
 * Bank lookup result with the receiver bank name, a result code and a message. Its toString prints
 * all three.
 */
package com.bramelin.mobile.client.bean.lefut;

public class Yhktype  {

	
	public String receiverBankName;
	public String resultCode;
	public String resultMsg;
	@Override
	public String toString() {
		return "Yhktype [receiverBankName=" + receiverBankName
				+ ", resultCode=" + resultCode + ", resultMsg=" + resultMsg
				+ "]";
	} 
	
	

}
