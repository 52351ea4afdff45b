package com.zallalin.listener;

/**
 * 删除单笔脱机交易记录回调方法
 */
public interface DeleteOfflineFlowListener {

	/**
	 * 删除单笔脱机交易成功的回调方法
	 */
	void onDeleteOfflineFlow();
	
	/**
	 *  删除单笔脱机交易失败的回调方法
	 * @param errorcode 错误码
	 * @param msg	错误信息
	 */
	void onError(int errorcode, String msg);
	
}
