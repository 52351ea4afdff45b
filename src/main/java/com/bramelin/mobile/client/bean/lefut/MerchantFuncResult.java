/*
 * Wrapper that holds the list of MerchantFuncVO function entries.
 */
package com.bramelin.mobile.client.bean.lefut;

import java.util.List;

public class MerchantFuncResult {
	public List<MerchantFuncVO> funcList;
}
