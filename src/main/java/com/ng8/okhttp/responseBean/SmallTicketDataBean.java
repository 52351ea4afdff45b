/*
 * Holds a result code and a raw byte payload, and its toString prints the bytes as a bracketed
 * list of numbers.
 */
package com.ng8.okhttp.responseBean;

import java.util.Arrays;

public class SmallTicketDataBean {
    public String resultCode;
    public byte[] resultData;

    @Override
    public String toString() {
        return "SmallTicketDataBean{" +
                "resultCode='" + resultCode + '\'' +
                ", resultData=" + Arrays.toString(resultData) +
                '}';
    }
}
