package com.zallalin.entity;

/**
 * 启动QPBOC的参数
 */
public class MPosQPBOCStartTradeParameter {

	/**
	 * 交易类型 
	 */
	private byte tradeType;

	/**
	 * 交易金额
	 */
	private String tradeAmount;

	/**
	 * 其他金额
	 */
	private String otherAmount;

	/**
	 * 交易日期， 格式yyyyMMdd 例如：20140101
	 */
	private String date;

	/**
	 * 交易时间，格式HHmmss 例如: 123021
	 */
	private String time;

	/**
	 * @return 交易日期
	 */
	public String getDate() {
		// Date and time are plain strings, not checked here; they must follow yyyyMMdd and HHmmss,
		// for example 20140101 and 123021.
		return date;
	}

	/**
	 * @return  其他金额
	 */
	public String getOtherAmount() {
		return otherAmount;
	}

	/**
	 * @return 交易时间
	 */
	public String getTime() {
		return time;
	}

	/**
	 * 
	 * @return 交易金额
	 */
	public String getTradeAmount() {
		return tradeAmount;
	}
	/**
	 * 
	 * @return 交易类型
	 */
	public byte getTradeType() {
		// The trade type is a raw byte and defaults to 0 when it is never set.
		return tradeType;
	}
	public void setDate(String date) {
		this.date = date;
	}
	/**
	 * @param otherAmount 其他金额
	 */
	public void setOtherAmount(String otherAmount) {
		this.otherAmount = otherAmount;
	}
	public void setTime(String time) {
		this.time = time;
	}
	/**
	 * 
	 * @param tradeAmount 交易金额
	 */
	public void setTradeAmount(String tradeAmount) {
		this.tradeAmount = tradeAmount;
	}
	/**
	 * 
	 * @param tradeType 交易类型
	 */
	public void setTradeType(byte tradeType) {
		this.tradeType = tradeType;
	}

}
