/*
 * Result of a card terminal initialization, holding terminal and shop identifiers plus a result
 * code and message. Its toString prints only the two identifiers.
 */
package com.bramelin.mobile.client.bean.lefut;

/**
 * bbPOS机具初始化
 * Verifone机具初始化
 * 返回结果实体
 *
 */
public class BBPOSInitializationResult {
	public String posCati;
	public String shopNo;
	public String resultCode;
	public String resultMsg;
	@Override
	public String toString() {
		return "BBPOSInitializationResult [posCati=" + posCati + ", shopNo="
				+ shopNo + "]";
	}
	
}
