/*
 * Exception with an int code, which is 0 when the one-argument constructor is used. getMessage
 * joins the stored message with the superclass message, which is the same string, so "fail" gives
 * "fail, fail".
 */
package com.zenvito.exception;

/**
 * 带状态码的异常类
 */

public class CodedException extends Exception
{
    private int code;

    public int getCode()
    {
        return code;
    }

    private String message;

    public CodedException(String message)
    {
        super(message);
        this.message = message;
    }

    public CodedException(int code, String message)
    {
        this(message);
        this.code = code;
    }


    @Override
    public String getMessage()
    {
        return message + ", " + super.getMessage();
    }
}
