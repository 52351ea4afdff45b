/*
 * Carries signature bytes that generateField4Data returns unchanged, or null until setData is
 * called, together with a stored business type.
 */
package com.ng8.mobile.client.bean.request;

import com.bramelin.mobile.client.bean.request.RequestBean;

public class RequestNfcSignBean extends RequestBean {
	
	private byte[] signPicData;//DES加密前数据
	private int businessType;

	@Override
	public byte[] generateField4Data() {
		return signPicData;
	}
	
	public void setData(byte[] signData, int type){
		this.businessType = type;
		this.signPicData = signData;
	}
	
	
}
