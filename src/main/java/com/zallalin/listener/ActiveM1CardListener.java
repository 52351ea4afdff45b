package com.zallalin.listener;

/**
 * 激活M1卡的回调监听方法
 */
public interface ActiveM1CardListener {

	/**
	 * 激活M1卡成功的回调方法
	 * @param uid 	uid
	 * @param key 	密钥
	 * @param data 数据
	 */
	void onActiveM1CardSucc(String uid, String key, String data);

	/**
	 * 激活M1卡失败的回调方法
	 * 
	 * @param errorCode	错误码
	 * @param msg	错误信息
	 */
	void onError(int errorCode, String msg);

}
