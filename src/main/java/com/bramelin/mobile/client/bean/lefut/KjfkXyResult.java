/*
 * Minimal result holder with a result string and an error message.
 */
package com.bramelin.mobile.client.bean.lefut;

public class KjfkXyResult {
	public String result;
	public String erromsg;
}
