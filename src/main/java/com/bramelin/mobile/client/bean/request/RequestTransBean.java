/*
 * Carries a prebuilt message byte array that generateField4Data returns as it is, so field 4 is
 * whatever setData last stored, or null if setData was never called.
 */
package com.bramelin.mobile.client.bean.request;

import java.util.Arrays;

public class RequestTransBean extends com.bramelin.mobile.client.bean.request.RequestBean {
	
	private byte[] msg8583;//DES加密前数据

	@Override
	public byte[] generateField4Data() {
		return msg8583;
	}
	
	public void setData(byte[] msg8583){
		this.msg8583 = msg8583;
		
	}

	@Override
	public String toString() {
		return "RequestTransBean{" +
				"msg8583=" + Arrays.toString(msg8583) +
				'}';
	}
}
