/*
 * Transfer result with a result code and message. Its toString prints both.
 */
package com.bramelin.mobile.client.bean.lefut;

public class PlayerTransferBean {
	
	public String resultCode;// “0”表示成功，其余为错误
	public String resultMsg;//  提示信息

	@Override
	public String toString() {
		return "PlayerTransferBean [resultCode=" + resultCode + ", resultMsg="
				+ resultMsg + "]";
	}



}
