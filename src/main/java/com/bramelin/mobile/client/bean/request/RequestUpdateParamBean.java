/*
 * Builds field 4 for a parameter-update request as the text sn, "|" and updateFlag, encoded as
 * bytes in the platform default charset.
 */
package com.bramelin.mobile.client.bean.request;

public class RequestUpdateParamBean extends com.bramelin.mobile.client.bean.request.RequestBean {
	
	private String sn;
	private String updateFlag;
	
	public void setData(String sn, String updateFlag){
		this.sn = sn;
		this.updateFlag = updateFlag;
	}

	@Override
	public byte[] generateField4Data() {		
		// A value never set is appended as the text "null", so sn "A1" with no flag gives
		// "A1|null".
		final StringBuffer buff = new StringBuffer();
		buff.append(sn).append("|")
			.append(updateFlag);
		return buff.toString().getBytes();
	}

	@Override
	public String toString() {
		return "RequestUpdateParamBean [sn=" + sn + ", updateFlag=" + updateFlag + ", field5=" + field5
				+ ", operatorCode=" + operatorCode + ", loginKey=" + loginKey + ", macKey=" + macKey + "]";
	}
	
}
