package com.zallalin.listener;

/**
 * 清空PubKey列表回调监听函数
 */
public interface ClearPubKeysListener {
	/**
	 * 清空PubKey列表参数成功的回调方法
	 */
	void onClearPubKeySucc();
	
	/**
	 * 清空PubKey列表参数的失败的回调方法
	 * @param errorCode 错误码
	 * @param msg 错误信息
	 */
	void onError(int errorCode, String msg);
}
