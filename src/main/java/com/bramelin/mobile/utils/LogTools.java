/*
 * Builds a one-line text summary of a payment request and passes it to A.i, printing sensitive
 * fields as a fixed *** instead of their values. There is one overload per request bean type. Both
 * read only operatorCode and field5 from the bean. Batch number, store and terminal codes, trace
 * number and amount come from static AppContext state, so they show what AppContext holds at call
 * time.
 */
package com.bramelin.mobile.utils;

import com.zenvito.base.A;
import com.bramelin.mobile.AppContext;
import com.zenvito.qpay.data.request.RequestSignPicBean;
import com.bramelin.mobile.client.bean.request.RequestTransBean;

public class LogTools {
    /**
     * A null argument throws NullPointerException at the first field read. A null field value is
     * concatenated as the text null.
     */
    public static void printLog(RequestSignPicBean requestTransBean) {
        StringBuffer sb = new StringBuffer();
        sb.append("requestTransBean.operatorCode:" + requestTransBean.operatorCode);
        // 密钥、磁道与PIN数据不写入日志
        sb.append("  requestTransBean.macKey : ***");
        sb.append(" requestTransBean.loginKey ***");
        sb.append(" requestTransBean.field5 " + requestTransBean.field5);
        sb.append(" .idNoForCCPB ***");
        // AppContext values must be set before this call or the log shows stale or null values.
        sb.append(" .batchNo " + AppContext.batchNo);
        sb.append(" .creditCardNoField48 ***");
        sb.append(" .getStoreCode " + AppContext.getStoreCode());
        sb.append(" .getTerminalCode " + AppContext.getTerminalCode());
        sb.append(" .track2Data ***");
        sb.append(" .systemTrackingNumber " + AppContext.systemTrackingNumber);
        sb.append(" .amount " + AppContext.amount);
        sb.append(" .field55 ***");
        sb.append(" .panSerial ***");
        sb.append(" .validity ***");
        sb.append(" .pinBlock ***");
        A.i(sb.toString());
    }

    /**
     * Produces the same summary string as the overload above, built as one chained expression.
     */
    public static void printLog(RequestTransBean requestTransBean) {
        // 密钥、磁道与PIN数据不写入日志
        A.i(new StringBuffer()
                .append("requestTransBean.operatorCode:" + requestTransBean.operatorCode)
                .append("  requestTransBean.macKey : ***")
                .append(" requestTransBean.loginKey ***")
                .append(" requestTransBean.field5 " + requestTransBean.field5)
                .append(" .idNoForCCPB ***")
                .append(" .batchNo " + AppContext.batchNo)
                .append(" .creditCardNoField48 ***")
                .append(" .getStoreCode " + AppContext.getStoreCode())
                .append(" .getTerminalCode " + AppContext.getTerminalCode())
                .append(" .track2Data ***")
                .append(" .systemTrackingNumber " + AppContext.systemTrackingNumber)
                .append(" .amount " + AppContext.amount)
                .append(" .field55 ***")
                .append(" .panSerial ***")
                .append(" .validity ***")
                .append(" .pinBlock ***")
                .toString());
        // Runs after the summary, so the two entries appear in that order. Its content is whatever
        // RequestTransBean.toString returns.
        A.e(requestTransBean.toString());
    }
}
