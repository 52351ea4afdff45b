package com.zallalin.listener;

/**
 * 获取明文磁道数据回调监听器
 */
public interface GetTrackDataPlainListener {
	
	/**
	 * 获取明文磁道数据成功的回调方法
	 * @param track1 一磁道
	 * @param track2 二磁道
	 * @param track3 三磁道
	 */
	void onGetTrackDataPlainSucc(String track1, String track2, String track3);

	/**
	 *获取明文磁道数据失败的回调方法
	 * @param errorCode 错误码
	 * @param msg 错误信息
	 */
	void onError(int errorCode, String msg);
	
}
