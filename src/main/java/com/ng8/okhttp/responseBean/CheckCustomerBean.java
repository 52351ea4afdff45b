/*
 * Adds one availability string to the shared response fields; toString prints only that string.
 */
package com.ng8.okhttp.responseBean;

public class CheckCustomerBean extends BaseResponseBean {

    public String cashAvailable;

    @Override
    public String toString() {
        return "CheckCustomerBean{" +
                "cashAvailable='" + cashAvailable + '\'' +
                '}';
    }
}
