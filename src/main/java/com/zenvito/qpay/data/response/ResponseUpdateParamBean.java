/*
 * Parameter update reply; UpdateArgsConverter copies its two codes and splits masterKeyValue into
 * a key and a check value.
 */
package com.zenvito.qpay.data.response;

import com.zenvito.qpay.data.ResponseBean;

public class ResponseUpdateParamBean extends ResponseBean {
    public String terminalCode;
    public String shopCode;
    public String masterKeyValue;

    @Override
    public String toString() {
        return "ResponseUpdateParamBean [terminalCode=" + terminalCode + ", shopCode=" + shopCode + ", masterKeyValue=" + masterKeyValue
                + "]";
    }

}
