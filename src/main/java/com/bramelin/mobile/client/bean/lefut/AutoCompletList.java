/*
 * Response holder with a total count, a result code and message, and a list of AutoCompletBean
 * receivers. The public fields are also wrapped by plain getters and setters, and
 * setAutoCompletlist stores the given list reference as is. toString nests each bean's own output.
 * totalNum is held as a string rather than a number.
 */
package com.bramelin.mobile.client.bean.lefut;

import java.util.ArrayList;

public class AutoCompletList  {
	
	public String totalNum;
	public String resultCode;
	public String resultMsg;
	public ArrayList<AutoCompletBean> autoCompletlist;
	@Override
	public String toString() {
		return "AutoCompletList [totalNum=" + totalNum + ", resultCode="
				+ resultCode + ", resultMsg=" + resultMsg
				+ ", autoCompletlist=" + autoCompletlist + "]";
	}
	public String getTotalNum() {
		return totalNum;
	}
	public void setTotalNum(String totalNum) {
		this.totalNum = totalNum;
	}
	public String getResultCode() {
		return resultCode;
	}
	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}
	public String getResultMsg() {
		return resultMsg;
	}
	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}
	public ArrayList<AutoCompletBean> getAutoCompletlist() {
		return autoCompletlist;
	}
	public void setAutoCompletlist(ArrayList<AutoCompletBean> autoCompletlist) {
		this.autoCompletlist = autoCompletlist;
	}
	
	
	
}
