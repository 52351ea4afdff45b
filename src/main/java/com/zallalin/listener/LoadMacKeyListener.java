package com.zallalin.listener;

/**
 * 加载MAC主密匙监听器
 *
 */
public interface LoadMacKeyListener {

	/**
	 * 加载Mac主密匙成功的回调方法
	 */
	void onLoadMacKeySucc();
	
	/**
	 * 加载Mac主密匙的失败的回调方法
	 * @param errorCode 错误码
	 * @param msg 错误信息
	 */
	void onError(int errorCode, String msg);
}
