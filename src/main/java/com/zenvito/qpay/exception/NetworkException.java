/*
 * Checked exception, not an IOException, that carries only a detail message.
 */
package com.zenvito.qpay.exception;

/**
 * 网络请求请求失败 Exception
 *
 */
public class NetworkException extends Exception {
    public NetworkException(String detailMessage) {
        super(detailMessage);
    }
}
