/*
 * Login response carrying a login key and a customer number.
 */
package com.bramelin.mobile.client.bean.lefut;

public class LoginResult {
	public String loginKey;
	public String customerNo;
}
