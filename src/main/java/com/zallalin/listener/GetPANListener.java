package com.zallalin.listener;

/**
 * 从卡片中获取PANSn回调监听器
 */
public interface GetPANListener {
	
	/**
	 * 从卡片中获取PANSN成功的回调方法
	 * @param PANSn PANSn
	 */
	void onGetPANSucc(String PANSn);
	
	/**
	 * 从卡片中获取PANSN失败的回调方法
	 * @param erroCode 错误码
	 * @param msg 错误信息
	 */
	void onError(int erroCode, String msg);

}
