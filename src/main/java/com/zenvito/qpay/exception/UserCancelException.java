/*
 * Checked IOException subtype with no-argument and message constructors and no extra fields.
 */
package com.zenvito.qpay.exception;

import java.io.IOException;

public class UserCancelException extends IOException {
	
	public UserCancelException(){
		super();
	}
	
	public UserCancelException(String msg){
		super(msg);
	}
}
