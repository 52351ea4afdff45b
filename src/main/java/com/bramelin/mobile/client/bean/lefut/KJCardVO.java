/*
 * Card type entry pairing a bank code with a bank name. Its toString prints both.
 */
package com.bramelin.mobile.client.bean.lefut;

public class KJCardVO {
	/**
	 * 卡类型<br>
	 */

	public String bankCode;

	/**
	 * 卡名称<br>
	 */

	public String bankName;

	@Override
	public String toString() {
		return "KJCardVO [bankName=" + bankName + ", bankCode=" + bankCode
				+ "]";
	}

}
