package com.zallalin.listener;

/**
 * The flag is true only when the download has fully completed.
 */
public interface DownloadResultListener {
	
	/**
	 * 下载完成后会有回调
	 * 
	 * @param flag  是否下载完成
	 */
	void onGetResult(boolean flag);
	
}
