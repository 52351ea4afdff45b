/*
 * Result of an undo transaction, holding only a result code and a response code.
 */
package com.bramelin.mobile.client.bean.lefut;

public class BBbtUndoTransResult {
	public String resultCode;
	public String responseCode;
	
}
