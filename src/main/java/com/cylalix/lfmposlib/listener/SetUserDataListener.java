/*
 * Reports that the user data was written, or an error code and message.
 */
package com.cylalix.lfmposlib.listener;

/**
 * 写用户数据的回调，用于存储非易失性数据，用于写入磁道格式，PBOC参数设置，签名套餐更新
 */
public interface SetUserDataListener {
	
	void onSetUserDataSucc();
	void onError(int errorCode, String errorMsg);
	

}
