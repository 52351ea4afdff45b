package com.zallalin.listener;

/**
 * 输入密码监听事件
 */
public interface InputPinListener {

	/**
	 * 输入密码成功的回调方法
	 * @param pinData pin数据
	 */
	void onInputPinSucc(byte[] pinData);
	
	/**
	 * 输入密码失败的回调方法
	 * @param errorCode 错误码
	 * @param msg 错误信息
	 */
	void onError(int errorCode, String msg);
}
