/*
 * Submission result with a code and message. Its toString prints both fields.
 */
package com.bramelin.mobile.client.bean.lefut;

public class TYResult {

	public String resultCode;//  0：提交成功，为正常否则为报错信息
	public String resultMsg;//  提示信息
	@Override
	public String toString() {
		return "TYResult [resultCode=" + resultCode + ", resultMsg="
				+ resultMsg + "]";
	}
	
}
