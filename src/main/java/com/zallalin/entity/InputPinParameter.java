/*
 * Carries the amount, card number and timeout for a PIN entry request as plain fields with getters
 * and setters, with no checks.
 */
package com.zallalin.entity;

/**
 * 输密拦截所需要的参数
 */
public class InputPinParameter {
	

	private String amount;
	private String cardNO;
	/**
	 * Stays 0 when setTimeout is never called; no unit is fixed here.
	 */
	private long timeout;

	/**
	 * 交易金额
	 * @return 交易金额
	 */
	public String getAmount() {
		return amount;
	}

	/**
	 * 卡号
	 * @return 卡号
	 */
	public String getCardNO(){
		return cardNO;
	}
	
	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setCardNO(String cardNO) {
		this.cardNO = cardNO;
	}

	public void setTimeout(long timeout) {
		this.timeout = timeout;
	}

	public long getTimeout() {
		return timeout;
	}
}
