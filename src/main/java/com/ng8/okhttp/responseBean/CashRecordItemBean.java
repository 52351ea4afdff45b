/*
 * Top-level record with six string fields, status, amount, fee, time, cn and recordnum, and no
 * methods beyond toString.
 */
package com.ng8.okhttp.responseBean;

public class CashRecordItemBean {

    public String status;
    public String trans_amount;
    public String product_fee;
    public String trans_time;
    public String cn;
    public String recordnum;

    @Override
    public String toString() {
        // Prints the values unquoted in bracket form, so a null shows as plain null.
        return "CashRecordItemBean [status=" + status + ", trans_amount=" + trans_amount + ", product_fee=" + product_fee + ", trans_time=" + trans_time + ", cn=" + cn
                + ", recordnum=" + recordnum + "]";
    }
}
