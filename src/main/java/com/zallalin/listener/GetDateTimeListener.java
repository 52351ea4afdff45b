package com.zallalin.listener;

/**
 * 获取当前设备的日期回调监听
 *
 */
public interface GetDateTimeListener {

	/**
	 * 获取当前设备的时间成功的回调方法
	 * @param dateTime 当前的时间
	 */
	void onGetDateTimeSucc(String dateTime);
	
	/**
	 * 获取当前设备的时间失败的回调方法
	 * @param errorcode	 错误码
	 * @param msg 错误信息
	 */
	void onError(int errorcode, String msg);
	
}
