package com.zallalin.entity;

/**
 * QPBOC脱机交易记录<br>
 */
public class MPosQpbocReadFlowResult {

	/**
	 * 主账号
	 */
	private String pan;
	/**
	 * 金额
	 */
	private String amount;
	/**
	 * 过账日期
	 */
	private String postDate;
	/**
	 * 过账时间
	 */
	private String postTime;
	
	/**
	 * 主账号序号
	 */
	private String panSerial;
	/**
	 * 原始数据
	 */
	private byte[] flowData;
	
	
	public String getAmount() {
		return amount;
	}
	/**
	 * The parsed fields sit beside the raw record, and the setters never keep the two in step.
	 */
	public byte[] getFlowData() {
		return flowData;
	}
	public String getPan() {
		return pan;
	}
	public String getPanSerial() {
		return panSerial;
	}
	public String getPostDate() {
		return postDate;
	}
	public String getPostTime() {
		return postTime;
	}
	
	/**
	 * 设置交易金额
	 * @param amount 交易金额
	 */
	public void setAmount(String amount) {
		this.amount = amount;
	}
	/**
	 * 设置原始数据
	 * @param flowData 原始数据
	 */
	public void setFlowData(byte[] flowData) {
		// The array is stored without a copy, so later changes by the caller show through here.
		this.flowData = flowData;
	}
	/**
	 * 设置主账号
	 * @param pan 主账号
	 */
	public void setPan(String pan) {
		this.pan = pan;
	}
	/**
	 * 设置主账号序列号
	 * @param panSerial 主账号序列号
	 */
	public void setPanSerial(String panSerial) {
		this.panSerial = panSerial;
	}
	/**
	 * 设置对账日期
	 * @param postDate 对账日期
	 */
	public void setPostDate(String postDate) {
		this.postDate = postDate;
	}
	/**
	 * 设置对账时间
	 * @param postTime 对账时间
	 */
	public void setPostTime(String postTime) {
		this.postTime = postTime;
	}

}
