/*
 * Unchecked exception for an unrecognized machine type, built from either its name string or its
 * integer code, each with its own message.
 */
package com.zenvito.exception;

import java.util.Locale;

/**
 * 未知的机具类型异常
 */

public class UnknownMachineTypeException extends RuntimeException {


    public UnknownMachineTypeException(String type) {
        super(String.format(Locale.CHINA, "未知的机具类型: %s", type));
    }

    public UnknownMachineTypeException(int mposType) {
        super(String.format(Locale.CHINA, "未知的机型Code: %d", mposType));
    }
}
