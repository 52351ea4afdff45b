/*
 * Serializable holder pairing a card number with its bank name, with no logic.
 */
package com.bramelin.mobile.client.bean.ishua;

import java.io.Serializable;

public class CreditCardBean implements Serializable {
	public String bankName;
	public String cardNo;
}
