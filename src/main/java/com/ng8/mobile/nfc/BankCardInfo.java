/*
 * Plain holder for a bank card's type, number, description, holder name and ID number, which
 * toString prints on one line.
 */
package com.ng8.mobile.nfc;

public class BankCardInfo {
	public String cardType;
	public String cardNumber;
	public String description;
	public String holderName;
	public String idCardNumber;
	
	@Override
	public String toString() {
		return "BankCardInfo [type=" + cardType + ", id=" + cardNumber
				+ ", desc=" + description + ", name=" + holderName
				+ ", idcard=" + idCardNumber + "]";
	}

}
