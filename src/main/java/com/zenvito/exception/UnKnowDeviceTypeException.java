/*
 * Unchecked exception for an unrecognised device type, given as either a file name or an integer
 * type code, which is formatted into a Chinese message.
 */
package com.zenvito.exception;

import java.util.Locale;

/**
 * Description 未知机具类型异常
 */

public class UnKnowDeviceTypeException extends RuntimeException {
    public UnKnowDeviceTypeException(String fileName) {
        super(String.format(Locale.CHINA, "未知的机具类型: %s", fileName));
    }

    public UnKnowDeviceTypeException(int typeCode) {
        super(String.format(Locale.CHINA, "未知的机型Code: %d", typeCode));
    }
}
