package com.cylalix.lfmposlib.listener;

public interface GetTrackDataCipherListener {
	
	/**
	 * 
	 * @param track1Cipher
	 * @param track2Cipher
	 * @param track3Cipher
	 * @param data 卡片序列号
	 */
	void onGetTrackDataCipherSucc(String track1Cipher, String track2Cipher, String track3Cipher, String data);
	
	/**
	 * Same as onGetTrackDataCipherSucc, with the KSN added after data.
	 */
	void onGetMposTrackDataCipherSucc(String track1Cipher, String track2Cipher, String track3Cipher, String data, String ksn);
	void onError(int ret, String msg);
}
