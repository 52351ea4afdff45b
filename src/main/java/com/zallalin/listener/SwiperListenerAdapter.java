package com.zallalin.listener;

import android.bluetooth.BluetoothDevice;

import java.util.List;

/**
 * Each method here is an empty no-op, so a subclass overrides only the events it needs and ignores
 * the rest.
 */
public class SwiperListenerAdapter implements SwiperListener {

	/**
	 * 找到设备
	 * {@link SwiperListener#onFindDevices(List)}
	 */
	@Override
	public void onFindDevices(List<BluetoothDevice> list){};
	
	/**
	 * 设备已经连接
	 * {@link SwiperListener#onDeviceConnected()}
	 */
	@Override
	public void onDeviceConnected(){};
	
	/**
	 * 设备已经断开连接
	 * {@link SwiperListener#onDeviceDisConnected()}
	 */
	@Override
	public void onDeviceDisConnected(){};
	
	/**
	 * 搜索设备超时
	 * {@link SwiperListener#onDeviceScanTimeout()}
	 */
	@Override
	public void onDeviceScanTimeout(){};
	
	/**
	 * 连接设备超时
	 * {@link SwiperListener#onDeviceConnectTimeout()}
	 */
	@Override
	public void onDeviceConnectTimeout(){};
	
	/**
	 * 获取交易结果
	 * {@link SwiperListener#onGetTransResult(int, String)}
	 */
	@Override
	public void onGetTransResult(int result, String message){};
	
	/**
	 * 获取磁道数据
	 * {@link SwiperListener#onGetTrackData(String, String)}
	 */
	@Override
	public void onGetTrackData(String trackPlain, String trackCipher){};
	
	/**
	 * 获取密文加密数据
	 * {@link SwiperListener#onGetEncryptData(String, String, String, String)}
	 */
	@Override
	public void onGetEncryptData(String CardNo, String encryptTrack, String pin, String ksn){};
	
	/**
	 * 获取设备＼ＭＡＣ
	 * {@link SwiperListener#onGetMac(String)}
	 */
	@Override
	public void onGetMac(String mac){};
	
	/**
	 * 获取卡号
	 * {@link SwiperListener#onGetCardNo(String)}
	 */
	@Override
	public void onGetCardNo(String CardNo){};
	
	/**
	 * 获取二维码显示结果
	 * {@link SwiperListener#onGetQrCodeDisplayResult(int)}
	 */
	@Override
	public void onGetQrCodeDisplayResult(int result){};
	
}
