package com.zallalin.listener;

/**
 * 下载主密匙监听器
 */
public interface LoadMasterKeyListener {
	
	/**
	 * 下载主密匙成功的回调方法
	 */
	void onLoadMasterKeySucc();

	/**
	 *下载主密匙失败的回调法
	 * @param errorCode 错误码
	 * @param msg 错误信息
	 */
	void onError(int errorCode, String msg);

}
