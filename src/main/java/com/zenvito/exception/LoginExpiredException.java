package com.zenvito.exception;

import java.io.IOException;

/**
 * 登录过期，需重新登录。
 */
public class LoginExpiredException extends IOException {

}
