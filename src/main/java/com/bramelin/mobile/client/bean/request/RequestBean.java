package com.bramelin.mobile.client.bean.request;

/**
 * Base for request beans: holds the header fields shared by every message, and each subclass
 * supplies the field 4 payload.
 */
public abstract class RequestBean {
	protected static final String split = "|";
	//表头
	public String operatorCode;//操作员号
	public String loginKey;//操作员登录密钥
	public String macKey;//mac key   //表头end
	
	public String field5;
	public String businessTransType;// field 7 of the phone message; unset unless a transaction names it
	
	protected abstract byte[] generateField4Data();

	/**
	 * Default overload ignores cvn2 and yields null; subclasses needing it must override.
	 */
	public byte[] generateField4Data(String cvn2) {

		return null;
	}
}
