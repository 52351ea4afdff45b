/*
 * Receives the password a user committed, or notice that entry was cancelled.
 */
package com.zenvito.device;

public interface PasswordCallback {

	void onCommit(String password);

	void onCancel();

}
