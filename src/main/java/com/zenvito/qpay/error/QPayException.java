/*
 * Checked Exception, not an IOException, that always requires a message.
 */
package com.zenvito.qpay.error;

public class QPayException extends Exception {

    public QPayException(String message) {
        super(message);
    }
}
