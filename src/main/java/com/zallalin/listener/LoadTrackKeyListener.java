package com.zallalin.listener;

/**
 * This is called once the track master key has been loaded successfully.
 */
public interface LoadTrackKeyListener {

	//加载磁道主密匙成功的回调方法
	void onLoadTrackKeySucc();
	
	/**
	 *加载磁道主密匙的失败的回调方法
	 * @param errorCode 错误码
	 * @param msg 错误信息
	 */
	void onError(int errorCode, String msg);
}
