/*
 * IOException subtype with only the implicit constructor, so it carries no message.
 */
package com.zenvito.qpay.exception;

import java.io.IOException;

public class SignTooLargeException extends IOException {
	
}
