/*
 * Payment result with a handler result, an error message and a response message. Its toString
 * prints errorMsg under the label erroMsg.
 */
package com.bramelin.mobile.client.bean.lefut;

public class KjfkPayResult {

   public String handlerResult;
   
   public String errorMsg;
   
   public String responseMsg;

@Override
public String toString() {
	return "KjfkPayResult [handlerResult=" + handlerResult + ", erroMsg="
			+ errorMsg + ", responseMsg=" + responseMsg + "]";
}
   
}
