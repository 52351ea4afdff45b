/*
 * Two presenter calls with one three-string signature: setPayPassword for a new pay password,
 * modifyPayPassword for changing one.
 */
package com.ng8.mobile.ui.scavengingpayment.uisetpaypassword;

/**
 * Each request sends a salt and a cipher with the password. Setting and modifying go to separate
 * endpoints.
 */
public interface SetPayPasswordPresenterContract {
	void setPayPassword(String password,String salt,String cipher);
	void modifyPayPassword(String password,String salt,String cipher);
}
