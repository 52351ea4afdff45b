/*
 * Unchecked exception whose message puts the unrecognized environment name after a fixed Chinese
 * prefix.
 */
package com.zenvito.exception;

import java.util.Locale;

/**
 * 未知的环境类型异常
 */

public class UnknownEnvironmentException extends RuntimeException {

	public UnknownEnvironmentException(String environment) {
		super(String.format(Locale.CHINA, "未知环境类型: %s", environment));
	}
}
