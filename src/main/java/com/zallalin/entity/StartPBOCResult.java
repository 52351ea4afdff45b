package com.zallalin.entity;

public class StartPBOCResult {


	/**
	 * The PIN data is stored as given, so the caller and this object share the same array.
	 */
	private byte[] pwdData;

	// 使用PBOC流程时，后台数据。
	private byte[] ICCardData;

	/**
	 * 获取IC卡敏感信息
	 * @return IC卡敏感信息
	 */
	public byte[] getICCardData() {
		return ICCardData;
	}
	/**
	 * 获取PIN密文
	 * 
	 * @return pin密文
	 */
	public byte[] getPwdData() {
		return pwdData;
	}
	/**
	 * 设置IC卡敏感信息
	 * @param cardData IC卡敏感信息
	 */
	public void setICCardData(byte[] cardData) {
		ICCardData = cardData;
	}
	/**
	 * 设置Pin密文
	 * @param pwdData pin密文
	 */
	public void setPwdData(byte[] pwdData) {
		this.pwdData = pwdData;
	}

}
