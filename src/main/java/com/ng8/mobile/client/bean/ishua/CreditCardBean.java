/*
 * Serializable pair of a card number and a bank name, as public fields.
 */
package com.ng8.mobile.client.bean.ishua;

import java.io.Serializable;

public class CreditCardBean implements Serializable{
	
	/** (自定义)卡号 */
	public String cardNo;
	/** (自定义)银行名 */
	public String bankName;
	
	
}
