/*
 * IOException subtype with only the default constructor, so it carries no message.
 */
package com.zenvito.qpay.error;

import java.io.IOException;

public class SimpleIoException extends IOException {

}
