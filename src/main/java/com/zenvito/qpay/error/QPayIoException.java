/*
 * IOException subtype built with or without a message.
 */
package com.zenvito.qpay.error;

import java.io.IOException;

public class QPayIoException extends IOException {

    public QPayIoException() {
    }

    public QPayIoException(String message) {
        super(message);
    }
}
