/*
 * Response with a list of item records, whose element type is the inner class declared below.
 */
package com.ng8.okhttp.responseBean;

import java.util.List;

/**
 * 领取记录单item
 */

public class CashRecordDataBean extends BaseResponseBean {

    /**
     * Inside this class the name CashRecordItemBean means the nested class, not the top-level
     * class of the same name in this package.
     */
    public List<CashRecordItemBean> data;


    @Override
    public String toString() {
        return "CashRecordDataBean [data=" + data + "]";
    }


    /**
     * Package-private and non-static, so each item needs an enclosing CashRecordDataBean and can
     * only be named from within this package.
     */
    class CashRecordItemBean {
        public String status;
        public String trans_amount;
        public String product_fee;
        public String trans_time;
        public String cn;
        public String recordnum;

        @Override
        public String toString() {
            return "CashRecordItemBean [status=" + status + ", trans_amount=" + trans_amount + ", product_fee=" + product_fee + ", trans_time=" + trans_time + ", cn=" + cn
                    + ", recordnum=" + recordnum + "]";
        }
    }

}
