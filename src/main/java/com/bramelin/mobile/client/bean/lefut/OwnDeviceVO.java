/*
 * Device record whose private fields are reached only through getters and setters. These read and
 * write the fields directly, with no checks or conversion. No field is initialized, so each getter
 * returns null until its matching setter has run.
 */
package com.bramelin.mobile.client.bean.lefut;

/**
 * 我的设备实体
 * 
 */
public class OwnDeviceVO {

	/**
	 * 设备ID<br/>
	 */
	private String posId;

	/**
	 * 设备SN<br/>
	 */
	private String posSn;

	/**
	 * 类型<br/>
	 */
	private String type;

	/**
	 * 绑定信息<br>
	 * 默认:不需要<br>
	 * 没有约定，返回null<br>
	 */
	private String bindPhoneNo;

	/**
	 * 唯一CODE<br>
	 * 默认:不需要<br>
	 * 没有约定，返回null<br>
	 */
	private String uuid;

	/**
	 * 设备名称<br>
	 * 默认:不需要<br>
	 * 没有约定，返回null<br>
	 */
	private String posName;

	public String getPosId() {
		return posId;
	}

	public void setPosId(String posId) {
		this.posId = posId;
	}

	public String getPosSn() {
		return posSn;
	}

	public void setPosSn(String posSn) {
		this.posSn = posSn;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getBindPhoneNo() {
		return bindPhoneNo;
	}

	public void setBindPhoneNo(String bindPhoneNo) {
		this.bindPhoneNo = bindPhoneNo;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getPosName() {
		return posName;
	}

	public void setPosName(String posName) {
		this.posName = posName;
	}

}
