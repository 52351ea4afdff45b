package com.zallalin.listener;

/**
 * 删除所有脱机交易记录回调方法
 */
public interface DeleteAllOfflineFlowListener {

	/**
	 * 删除所有脱机交易记录成功的回调方法
	 */
	void onDeleteAllOfflineFlow();
	
	
	/**
	 * 删除所有脱机交易记录失败的回调方法
	 * @param errorcode	错误码
	 * @param msg	错误信息
	 */
	void onError(int errorcode, String msg);
	
}
