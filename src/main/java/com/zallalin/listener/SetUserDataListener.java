package com.zallalin.listener;

/**
 * 
 * 设置用户数据
 */
public interface SetUserDataListener {

/**
 * 设置用户数据成功的回调方法
 */
	void onSetUserDataSucc();
	
	/**
	 * 设置用户数据的失败的回调方法
	 * @param errorCode 错误码
	 * @param msg 错误信息
	 */
	void onError(int errorCode, String msg);
}
