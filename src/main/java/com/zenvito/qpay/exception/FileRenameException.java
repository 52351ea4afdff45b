/*
 * Checked IOException subtype with no-argument and message constructors and no extra fields.
 */
package com.zenvito.qpay.exception;

import java.io.IOException;

public class FileRenameException extends IOException {
	
	public FileRenameException(){
		super();
	}
	
	public FileRenameException(String msg){
		super(msg);
	}
}
