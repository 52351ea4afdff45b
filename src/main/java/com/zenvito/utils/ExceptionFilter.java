/*
 * Reports every exception as not ignored, since isIgnoredException always returns false.
 */
package com.zenvito.utils;

public class ExceptionFilter {

  public static boolean isIgnoredException(Exception exception) {
    return false;
  }
}
