/*
 * Response holding a CCPBVO list plus result code, message, value and total count strings.
 */
package com.bramelin.mobile.client.bean.lefut;

import java.util.ArrayList;

public class KcRecorderResult{

	
	public ArrayList<CCPBVO> ccpbList;
	
	public String resultCode;	
	public String resultMsg;	
	public String resultValue;
	public String totalNum;
}
