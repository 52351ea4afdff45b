/*
 * Response holding repayment history as a list of RepayItemBean entries, initialised empty so it
 * starts non-null.
 */
package com.ng8.okhttp.responseBean;

import java.io.Serializable;
import java.util.ArrayList;

public class RepayHistoryBean extends BaseResponseBean implements Serializable {
    public ArrayList<RepayItemBean> object = new ArrayList<RepayItemBean>();

    @Override
    public String toString() {
        return "RepayHistoryBean{" +
                "object=" + object +
                '}';
    }
}
