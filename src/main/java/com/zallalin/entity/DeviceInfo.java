/*
 * Holds one discovered device as a channel type, an identifier and a name. These are filled either
 * by the three-argument constructor or by the setters, and read back through the getters. Nothing
 * is validated, so any field may be null.
 */
package com.zallalin.entity;

/**
 * 发现蓝牙设备相关信息<br>
 */
public class DeviceInfo {

	/**
	 * 识别号（蓝牙是蓝牙的MAC地址）
	 */
	private String identifier;

	/**
	 * 蓝牙的名称
	 */
	private String name;

	/**
	 * 连接的设备类型
	 */
	private DevChannel devChannel;

	
	/**
	 * The no-argument form leaves every field null until the matching setter runs.
	 */
	public DeviceInfo() {
	}

	/*
	* 方法名：DeviceInfo
	* 参数：DevChannel devChannel, String identifier, String name 
	* 用于查找蓝牙设备,device中包含有该蓝牙信息
	*/ 
	public DeviceInfo(DevChannel devChannel, String identifier, String name) {
		this.devChannel = devChannel;
		this.identifier = identifier;
		this.name = name;
	}

	/**
	 * 获取连接的设备
	 */
	public DevChannel getDevChannel() {
		return devChannel;
	}

	/**
	 * 获取蓝牙的地址
	 */
	public String getIdentifier() {
		return identifier;
	}

	/**
	 * 获取蓝牙设备名
	 * 
	 */
	public String getName() {
		return name;
	}

	
	/**
	 * 设置连接的设备
	 */
	public void setDevChannel(DevChannel devChannel) {
		this.devChannel = devChannel;
	}

	/**
	 * 设置当前连接的蓝牙地址（MAC地址）
	 * 
	 */
	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	/**
	 * 设置蓝牙名称
	 * 
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	

}
