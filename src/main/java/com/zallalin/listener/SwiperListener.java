package com.zallalin.listener;

import android.bluetooth.BluetoothDevice;

import java.util.List;

/**
 * 刷卡器回调监听类
 *
 */
public interface SwiperListener {


	/**
	 * 找到设备
	 * @param list	设备
	 */
	public void onFindDevices(List<BluetoothDevice> list);
	
	/**
	 * 设备已经连接
	 */
	public void onDeviceConnected();
	
	/**
	 * 设备已经断开连接
	 */
	public void onDeviceDisConnected();
	
	/**
	 * 搜索设备超时
	 */
	public void onDeviceScanTimeout();
	
	/**
	 * 连接设备超时
	 */
	public void onDeviceConnectTimeout();
	
	/**
	 * 获取交易结果
	 * @param result	结果
	 * @param message	消息
	 */
	public void onGetTransResult(int result, String message);
	
	/**
	 * 获取磁道数据
	 * @param trackPlain	明文磁道
	 * @param trackCipher	密文磁道
	 */
	public void onGetTrackData(String trackPlain, String trackCipher);
	
	/**
	 * 获取密文加密数据
	 * @param CardNo		卡号
	 * @param encryptTrack	加密磁道
	 * @param pin			输入pin码
	 * @param ksn			KSN
	 */
	public void onGetEncryptData(String CardNo, String encryptTrack, String pin, String ksn);
	
	/**
	 * 获取设备＼ＭＡＣ
	 * @param mac	设备ＭＡＣ
	 */
	public void onGetMac(String mac);
	
	/**
	 * 获取卡号
	 * @param CardNo	输入卡号
	 */
	public void onGetCardNo(String CardNo);
	
	/**
	 * 获取二维码显示结果
	 * @param result	结果
	 */
	public void onGetQrCodeDisplayResult(int result);
	
}
