package com.zallalin.listener;

import com.zallalin.entity.StartPBOCResult;

/**
 * 该接口用于读取IC中的敏感数据（需要联网处理）。以便将IC敏感信息提供给后台处理，<br>
 * 可为智能IC卡、非接卡（突触/莱迪斯Mifare1 加密卡、深圳国民信达加密卡等）。<br>
 * 为了用户体验，可穿在插卡成功后立即调用此接口。
 */
public interface PBOCStartListener {

	/**
	 * 启动PBOC流程 成功的回调方法
	 * @param result PBOC流程
	 */
	void onPBOCStartSuccess(StartPBOCResult result);
	
	/**
	 * 启动PBOC流程的失败的回调方法
	 * @param errorCode 错误码
	 * @param msg 错误信息
	 */
	void onError(int errorCode, String msg);
	
}
