/*
 * Serializable result holding six strings: the broker flag cn, the upper broker oc and that
 * broker's name ot, the credit qualification status, and a result code with its message.
 */
package com.ng8.okhttp.responseBean;

import java.io.Serializable;

/**
 * 
 * 黑名单核实返回实体
 * 
 */
public class ReturnEntity implements Serializable {
	private String cn;// 是否为经纪人
	private String oc;// 上级经纪人
	private String ot;// 上级经纪人姓名
	private String resultMsg;// 返回的错误信息
	private String resultCode; // 错误码
	private String creditQualificationStatus;  //是否是信用通用户  03

	/**
	 * Getters and setters are plain pass-throughs with no checks, so a null or empty value comes
	 * back unchanged.
	 */
	public String getResultMsg() {
		return resultMsg;
	}

	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}

	public String getCn() {
		return cn;
	}

	public void setCn(String cn) {
		this.cn = cn;
	}

	public String getOc() {
		return oc;
	}

	public void setOc(String oc) {
		this.oc = oc;
	}

	public String getOt() {
		return ot;
	}

	public void setOt(String ot) {
		this.ot = ot;
	}

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public String getCreditQualificationStatus() {
		return creditQualificationStatus;
	}

	public void setCreditQualificationStatus(String creditQualificationStatus) {
		this.creditQualificationStatus = creditQualificationStatus;
	}
}
