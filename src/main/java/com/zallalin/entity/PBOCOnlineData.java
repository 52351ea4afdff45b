package com.zallalin.entity;

/**
 * Both values are kept as strings and stay null until the caller sets them.
 */
public class PBOCOnlineData {

	// 后台返回数据。用于与IC卡交互
	private String onlineData;
	// 后台返回码
	private String authRespCode;

	/**
	 * 获取后台返回码
	 * 
	 * @return 后台返回码
	 */
	public String getAuthRespCode() {
		return authRespCode;
	}

	/**
	 * 获取后台返回数据，用来给IC卡交互二次鉴定
	 * 
	 * @return 后台返回数据
	 */
	public String getOnlineData() {
		return onlineData;
	}

	/**
	 * 设置后台返回码
	 * 
	 * @param authRespCode
	 *            后台返回码
	 */
	public void setAuthRespCode(String authRespCode) {
		this.authRespCode = authRespCode;
	}

	/**
	 * 设置后台返回数据
	 * 
	 * @param onlineData
	 *            后台返回数据
	 */
	public void setOnlineData(String onlineData) {
		this.onlineData = onlineData;
	}

}
