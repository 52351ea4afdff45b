/*
 * Result of a transaction call. The hex-decoding parsers fill msg8583. returnCode, returnMsg and
 * object.orderNo are filled only when a JSON reply is mapped onto this class.
 */
package com.bramelin.mobile.client.bean.response;

import com.zenvito.qpay.data.ResponseBean;

import java.util.Arrays;

public class ResponseTransBean extends ResponseBean{

	public String returnCode;
	public String returnMsg;

	public Obj object;

	public class Obj{
		public String orderNo;
	}

	public byte[] msg8583;

	@Override
	public String toString() {
		return "ResponseTransBean [msg8583=" + Arrays.toString(msg8583)
				+ "]";
	}
}
