/*
 * Response carrying a list of banks, each a code number plus a bank name, alongside the inherited
 * success and reason fields.
 */
package com.ng8.okhttp.responseBean;

import android.text.TextUtils;

import java.util.ArrayList;

public class BankInfo extends BaseResponseBean {
    /**
     * Starts empty, so the toString loop runs zero times when no entries are present.
     */
    public ArrayList<DataBean> data = new ArrayList<>();

    public class DataBean {
        /**
         * cnapsNo	联行码行号
         * bankName	银行名称
         */
        public String cnapsNo;
        public String bankName;

    }

    @Override
    public String toString() {
        // Parts are appended with no separator, so success "true" with reason "x" gives "success :
        // truereason : x", and each entry adds " cnapsNo :  code bankName  name".
        StringBuffer sBuffer = new StringBuffer();
        sBuffer.append("success" + " : " + success);
        if (!TextUtils.isEmpty(reason)) {
            sBuffer.append("reason" + " : " + reason);
        }
        for(DataBean bean : data){
            sBuffer.append(" cnapsNo :  " + bean.cnapsNo);
            sBuffer.append(" bankName  " +bean.bankName);
        }
        return sBuffer.toString();
    }
}
