package com.zallalin.listener;

/**
 * 增加Aid参数回调监听函数
 *
 */
public interface AddAidListener {
	/**
	 * 增加Aid的成功的回调方法
	 */
	void onAddAidSucc();
	
	/**
	* 增加Aid的失败的回调方法
	* @param errorCode 错误码
	* @param msg 错误信息
	*/
	void onError(int errorCode, String msg);

}
