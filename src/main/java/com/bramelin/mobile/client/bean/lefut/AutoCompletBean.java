/*
 * Receiver record for autocomplete holding a name, bank card and bank name. The fields are public
 * and also have getters and setters that read and write those same fields, so both access paths
 * see the same values. toString lists all three.
 */
package com.bramelin.mobile.client.bean.lefut;

public class AutoCompletBean  {
	
	public String receiverName;
	public String receiverBankCard;
	public String receiverBankName;
	public String getReceiverName() {
		return receiverName;
	}
	public void setReceiverName(String receiverName) {
		this.receiverName = receiverName;
	}
	public String getReceiverBankCard() {
		return receiverBankCard;
	}
	public void setReceiverBankCard(String receiverBankCard) {
		this.receiverBankCard = receiverBankCard;
	}
	public String getReceiverBankName() {
		return receiverBankName;
	}
	public void setReceiverBankName(String receiverBankName) {
		this.receiverBankName = receiverBankName;
	}
	@Override
	public String toString() {
		return "AutoCompletBean [receiverName=" + receiverName
				+ ", receiverBankCard=" + receiverBankCard
				+ ", receiverBankName=" + receiverBankName + "]";
	}
	
	
}
