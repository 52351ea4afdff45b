package com.zallalin.listener;

/**
 * 对传入的数据进行mac运算监听方法
 */
public interface CalcMacListener {
	/**
	 *对传入的数据进行mac运算成功的回调方法
	 * @param mac mac
	 */
	void onCalcMacSucc(byte[] mac);
	
	/**
	 * 对传入的数据进行mac运算的失败的回调方法
	 * @param errorCode 错误码
	 * @param msg 错误信息
	 */
	void onError(int errorCode, String msg);
}
