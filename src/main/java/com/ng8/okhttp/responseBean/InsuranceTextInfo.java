/*
 * Holds the payout description text and the list of payout rules used to compute it; toString
 * prints both.
 */
package com.ng8.okhttp.responseBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 保险文本描述
 */

public class InsuranceTextInfo implements Serializable {
    public String compensateText;//赔付文本

    public ArrayList<InsuranceTextBean> formula;//赔付规则文本计算公式

    @Override
    public String toString() {
        return "InsuranceTextInfo{"
                + "compensateText='" + compensateText + '\''
                + ", formula=" + formula
                + '}';
    }
}
