/*
 * Checked exception for print failures that carries only a message.
 */
package com.zenvito.exception;

/**
 * Description 打印异常
 */

public class PrinterException extends Exception {

    public PrinterException(String msg) {
        super(msg);
    }

}
