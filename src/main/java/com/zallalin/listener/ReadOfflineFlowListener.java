package com.zallalin.listener;

import com.zallalin.entity.MPosQpbocReadFlowResult;

/**
 * 读取脱机交易记录监听器
 */
public interface ReadOfflineFlowListener {

	/**
	 * 读取单笔脱机交易记录成功的回调方法
	 * @param result	交易结果
	 */
	void onReadOfflineFlowSucc(MPosQpbocReadFlowResult result);
	
	/**
	 * 读取单笔脱机交易记录的失败的回调方法
	 * @param errorCode 错误码
	 * @param msg 错误信息
	 */
	void onError(int errorCode, String msg);
}
