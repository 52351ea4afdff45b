package com.zallalin.listener;

/**
 * 停止PBOC流程
 *
 */
public interface PBOCStopListener {

	/**
	 * 停止PBOC流程成功的回调方法
	 */
	void onPBOCStopSuccess();
	
	/**
	 * 停止PBOC流程失败的回调方法
	 * @param errorCode 错误码
	 * @param msg 错误信息
	 */
	void onError(int errorCode, String msg);
}
