package com.zallalin.listener;

/**
 * Progress counts from packet num out of total, for example 3 of 10; an error code of 0 means no
 * error.
 */
public interface DownloadCallback {
	/**
	 * 下载进度
	 * 
	 * @param num
	 *            第num个包
	 * @param total
	 *            总的包的个数
	 */
	void onDownloadProgress(int num, int total);

	/**
	 * 下载错误
	 * 
	 * @param errorCode
	 *            由下面的常量组成<br>
	 *            设备异常-4<br>
	 *            生成密匙错误-3<br>
	 *            加解密错误-2<br>
	 *            命令发送失败-1<br>
	 *            没有错误0 <br>
	 *            加密数据错误1 <br>
	 *            配置错误2 <br>
	 *            命令错误3 <br>
	 *            未初始化4 <br>
	 *            附加认证错误5 <br>
	 */
	void onDownloadError(int errorCode);

	/**
	 * 下载成功
	 */
	void onDownloadComplete();

}
