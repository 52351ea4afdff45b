package com.zallalin.listener;

import com.zallalin.entity.OnlineDataProcessResult;

/**
 * 联机数据处理回调
 * 
 *
 */
public interface PBOCOnlineDataProcessListener {

	/**
	 * 二次认证成功的回调方法
	 * @param result 二次认证结果
	 */
	void onPBOCOnlineDataProcess(OnlineDataProcessResult result);
	
	/**
	 * 二次认证失败的回调方法
	 * @param errorCode 错误码
	 * @param msg	错误信息
	 */
	void onError(int errorCode, String msg);
	
}
