package com.zallalin.entity;

public class OnlineDataProcessResult {

	// 使用PBOC流程时，后台数据。
	private byte[] ICCardData;

	/**
	 * 获取IC卡返回数据
	 * 
	 * @return IC卡返回数据
	 */
	public byte[] getICCardData() {
		// The array is handed out as stored, so callers share it with this object.
		return ICCardData;
	}

	/**
	 * 设置IC卡返回数据
	 * 
	 * @param cardData
	 *            IC卡返回数据
	 */
	public void setICCardData(byte[] cardData) {
		ICCardData = cardData;
	}

}
