package com.zallalin.listener;

/**
 * 添加CA公匙回调监听函数
 */
public interface AddPubKeyListener {

	/**
	 * 添加CA公匙成功的回调方法
	 */
	void onAddPubKeySucc();
	
	/**
	 * 添加CA公匙的失败的回调方法
	 * @param errorCode 错误码
	 * @param msg 错误信息
	 */
	void onError(int errorCode, String msg);
}
