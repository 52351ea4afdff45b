package com.zallalin.listener;

/**
 * 生成二维码回调事件监听
 */
public interface CreateQrCodeImageListener {

	/**
	 *发送命令成功才会触发，还需要从DeviceObserver中的onGetQrCodeDisplayResult才能知道最终结果
	 */
	void onSendCommandSucc();
	
	
	
	/**
	 * 失败回调
	 * @param errorcode 错误码
	 * @param msg 错误信息
	 */
	void onError(int errorcode, String msg);

}
