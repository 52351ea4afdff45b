/*
 * Result of a parameter update. On response code "00", the parser fills terminal code, shop code
 * and master key value from the second, third and fourth reply fields.
 */
package com.bramelin.mobile.client.bean.response;

import com.zenvito.qpay.data.ResponseBean;

public class ResponseUpdateParamBean extends ResponseBean{

	/**
	 * 终端识别码
	 */
	public String terminalCode;
	/**
	 * 门店编号
	 */
    public String shopCode;	
	/**
	 * 主密钥
	 */	
	public String masterKeyValue;

	@Override
	public String toString() {
		return "ResponseUpdateParamBean [terminalCode=" + terminalCode 
				+ ", shopCode=" + shopCode
				+ ", masterKeyValue=" + masterKeyValue + "]";
	}
}
