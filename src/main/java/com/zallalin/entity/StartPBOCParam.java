/*
 * Bundles the inputs for starting a PBOC transaction: a type byte, amounts and date and time as
 * strings, and four flags. One flag forces online handling and three exclude kinds of card. Every
 * accessor reads or writes one field directly, so no rule such as the amount being above zero is
 * enforced in this class.
 */
package com.zallalin.entity;

/**
 * 启动PBOC的参数 。
 */
public class StartPBOCParam {


	/**
	 * Raw type byte passed through unchanged; it is 0 when never set.
	 */
	private byte	transactionType	;

	/**
	 * 交易金额（大于零）
	 */
	private String	authorizedAmount;
	
	/**
	 * 其他金额
	 */
	private String	otherAmount;

	/**
	 * 交易日期（YYYYMMDD）
	 */
	private String	date;

	/**
	 * Stored as given, like the date, with no check on its format or that it matches the date.
	 */
	private String	time;

	/**
	 * All boolean flags default to false, so a fresh instance forces nothing and forbids no card
	 * kind.
	 */
	private boolean				forceOnline;

	/**
	 * The three forbid flags are independent; setting all of them is not rejected here.
	 */
	private boolean				forbidContactlessCard;
	private boolean				forbidContactCard;
	private boolean				forbidMagicCard;



	/**
	 * @return 获取授权金额
	 */
	public String getAuthorizedAmount() {
		return authorizedAmount;
	}
	public String getDate() {
		return date;
	}

	/**
	 * 其他金额
	 * @return 其他金额
	 */
	public String getOtherAmount() {
		return otherAmount;
	}


	/**
	 * 交易时间
	 * @return 交易时间
	 */
	public String getTime() {
		return time;
	}

	/**
	 * 交易类型
	 * @return 交易类型
	 */
	public byte getTransactionType() {
		return transactionType;
	}


	public boolean isForbidContactCard() {
		return forbidContactCard;
	}
	public boolean isForbidContactlessCard() {
		return forbidContactlessCard;
	}


	public boolean isForbidMagicCard() {
		return forbidMagicCard;
	}

	/**
	 * 是否强制联机
	 * @return 是否强制联机
	 */
	public boolean isForceOnline() {
		return forceOnline;
	}

	/**
	 *
	 * @param authorizedAmount 设置交易金额
	 */
	public void setAuthorizedAmount(String authorizedAmount) {
		this.authorizedAmount = authorizedAmount;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setForbidContactCard(boolean forbidContactCard) {
		this.forbidContactCard = forbidContactCard;


	}

	public void setForbidContactlessCard(boolean forbidContactlessCard) {
		this.forbidContactlessCard = forbidContactlessCard;
	}

	public void setForbidMagicCard(boolean forbidMagicCard) {
		this.forbidMagicCard = forbidMagicCard;

	}

	public void setForceOnline(boolean forceOnline) {
		this.forceOnline = forceOnline;
	}

	/**
	 * 设置其他金额
	 * @param otherAmount 其他金额
	 */
	public void setOtherAmount(String otherAmount) {
		this.otherAmount = otherAmount;
	}

	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * 设置交易类型
	 * @param transactionType 交易类型
	 */
	public void setTransactionType(byte transactionType) {
		this.transactionType = transactionType;
	}

}
