/*
 * Plain holder for the card sequence number, track 2 and expiry data after EMV processing; each
 * string is stored and returned as given.
 */
package com.zallalin.entity;

/**
 * EMV卡片敏感数据处理结果
 */
public class MPosEMVProcessResult {
	
	/**
	 *sn支持2位位数值，表示指定卡号下第几张卡 
	 */
	private String  panSerial;
	/**
	 * 用于IC转磁的二磁道，如果该字段为null,则使用IC卡内的二磁道信息
	 */
	private String track2;
	/**
	 *当读取IC卡时，IC卡中的有效期，如果该字段为null，则使用IC卡内的二磁道中的有效期字段 
	 */
	private String expireData;
	
	
	
	public String getExpireData() {
		return expireData;
	}
	public String getPanSerial() {
		return panSerial;
	}
	public String getTrack2() {
		return track2;
	}
	/**
	 * Stores the value without any format check, so a null here keeps the fallback described on
	 * the field.
	 */
	public void setExpireData(String expireData) {
		this.expireData = expireData;
	}
	public void setPanSerial(String panSerial) {
		this.panSerial = panSerial;
	}
	public void setTrack2(String track2) {
		this.track2 = track2;
	}

	
	

}
