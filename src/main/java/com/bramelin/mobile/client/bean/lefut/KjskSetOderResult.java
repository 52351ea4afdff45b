/*
 * Order placement result with a handler result, two messages, a trade order code and an outside
 * order id. Its toString prints all five fields under the label ResponseKjskSetOderBean.
 */
package com.bramelin.mobile.client.bean.lefut;

public class KjskSetOderResult {

	public String handlerResult;
	public String responseMsg;
	public String errorMsg;
	
	public String tradeOrderCode; 
	public String outOrderId;
	
	@Override
	public String toString() {
		return "ResponseKjskSetOderBean [handlerResult=" + handlerResult
				+ ", responseMsg=" + responseMsg + ", erroMsg=" + errorMsg
				+ ", tradeOrderCode=" + tradeOrderCode + ", outOrderId="
				+ outOrderId + "]";
	}
	
}
