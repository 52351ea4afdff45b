/*
 * Exception that carries only the given string as its message.
 */
package com.zenvito.exception;

/**
 * 简单异常，用展示message的异常
 */

public class SimpleException extends Exception {

    public SimpleException(String messageId) {
        super(messageId);
    }

}
