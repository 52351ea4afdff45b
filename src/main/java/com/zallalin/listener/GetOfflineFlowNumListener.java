package com.zallalin.listener;

/**
 * 获取脱机交易记录数的回调监听器
 */
public interface GetOfflineFlowNumListener {

	/**
	 * 获取脱机交易记录数成功的回调方法
	 * @param flowNum 脱机交易记录数
	 */
	void onGetOfflineFlowNum(int flowNum);
	
	/**
	 * 获取脱机交易记录数失败的回调方法
	 * @param errorCode 错误码
	 * @param msg 错误信息
	 */
	void onError(int errorCode, String msg);
	
}
