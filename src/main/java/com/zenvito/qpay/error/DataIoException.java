/*
 * IOException subtype for data failures, built with or without a message.
 */
package com.zenvito.qpay.error;

import java.io.IOException;

public class DataIoException extends IOException {

    public DataIoException() {
    }

    public DataIoException(String message) {
        super(message);
    }
}
