package com.cylalix.lfmposlib.listener;

public interface EnterFirmwareUpdateModeListener{
	/**
	 * Called once the device is in firmware update mode.
	 */
	void onEnterFirmwareUpdateModeSucc();
	/**
	 * 
	 * @param errorType 0表示OpenDevice未对P60成功上电, 1表示默认状态下没有服务, 2表示没有找到bootload的CharacteristicUUID值.
	 * @param errorCode 错误信息
	 */
	void onError(int errorType,String errorCode);
}
