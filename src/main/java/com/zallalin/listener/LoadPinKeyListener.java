package com.zallalin.listener;

/**
 * 加载PIN主密匙监听器
 */
public interface LoadPinKeyListener {

	/**
	 * 加载PIN主密匙成功的回调方法
	 */
	void onLoadPinKeySucc();
	
	/**
	 * 加载PIN主密匙的失败的回调方法
	 * @param errorCode 错误码
	 * @param msg 错误信息
	 */
	void onError(int errorCode, String msg);
}
