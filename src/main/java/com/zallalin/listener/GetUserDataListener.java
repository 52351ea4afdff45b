package com.zallalin.listener;

/**
 * 获取数据回调监听器
 *
 */
public interface GetUserDataListener {
	/**
	 * 获取数据成功的回调方法
	 * @param data 数据
	 */
	void onGetUserDataSucc(String data);

	/**
	 * 获取数据失败的回调方法
	 * @param errorCode 错误码
	 * @param msg 错误信息
	 */
	void onError(int errorCode, String msg);

}
