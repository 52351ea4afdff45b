/*
 * Upload response that holds only a result message string.
 */
package com.bramelin.mobile.client.bean.lefut;

public class UploadPicResult  {
	public String resultMsg;

}
