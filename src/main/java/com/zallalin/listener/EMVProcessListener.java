package com.zallalin.listener;

import com.zallalin.entity.MPosEMVProcessResult;

/**
 * 处理EMV卡片敏感回调函数
 */
public interface EMVProcessListener {

	/**
	 * 处理EMV卡片敏感信息成功的回调方法
	 */
	void onEMVProcessSucc(MPosEMVProcessResult result);
	
	/**
	 * 处理EMV卡片敏感信息失败的回调方法
	 * @param errorCode 错误码
	 * @param msg 错误信息
	 */
	void onError(int errorCode, String msg);
}
