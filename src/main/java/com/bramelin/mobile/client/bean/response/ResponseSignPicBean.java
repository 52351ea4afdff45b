/*
 * Result of a signature-picture call: the inherited responseCode and errorMsg, plus msg8583, which
 * the parsers here fill only when the code is "00".
 */
package com.bramelin.mobile.client.bean.response;

import com.zenvito.qpay.data.ResponseBean;

import java.util.Arrays;

public class ResponseSignPicBean extends ResponseBean{

	/**
	 * 返回8583类型
	 */
	public byte[] msg8583;

	@Override
	public String toString() {
		return "ResponseSignPicBean [msg8583=" + Arrays.toString(msg8583) + ", responseCode=" + responseCode
				+ ", errorMsg=" + errorMsg + "]";

	}
}
