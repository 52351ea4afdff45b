/*
 * Terminal transaction result with result and response codes, error and exception codes, a
 * settlement date, an external id and chip card data.
 */
package com.bramelin.mobile.client.bean.lefut;

public class BBPOSTransResult {
	public String resultcode;
	public String resultMsg;

	public String errMsg;

	public String exCode;// 错误码
	public String exceptionCode;// 异常码
	public String dateSettlement;// 清算日期

	public String responseCode;

	public String externalId;
	public String TLV;// ic卡返回数据

}
