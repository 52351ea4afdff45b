package com.zallalin.listener;

/**
 * 灌注二维码公钥回调事件监听，加载到设备后才能生成相应的二维码交易信息
 */
public interface LoadQrCodePublicKeyListener {
	

	/**
	 * 加载QrCode公匙成功的回调方法
	 */
	void onLoadQrCodePublicKeySucc();
	
	/**
	 *  加载QrCode公匙的失败的回调方法
	 * @param errorCode 错误码
	 * @param msg 错误信息
	 */
	void onError(int errorCode, String msg);

}
