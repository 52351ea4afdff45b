/*
 * Turns a parameter update reply into an UpdateArgsModel, renaming shopCode to storeCode and
 * splitting the master key string according to its length.
 */
package com.zenvito.qpay.model.convert;

import com.zenvito.qpay.data.response.ResponseUpdateParamBean;
import com.zenvito.qpay.model.UpdateArgsModel;

public class UpdateArgsConverter {
    public UpdateArgsConverter() {
    }

    public UpdateArgsModel toUpdateArgs(ResponseUpdateParamBean responseUpdateParamBean) {
        UpdateArgsModel transDetailData = new UpdateArgsModel();
        transDetailData.terminalCode = responseUpdateParamBean.terminalCode;
        transDetailData.storeCode = responseUpdateParamBean.shopCode;

        // 24位时前16位为主密钥，后8位为校验值
        if (responseUpdateParamBean.masterKeyValue.length() == 24) {
            transDetailData.tmk = responseUpdateParamBean.masterKeyValue.substring(0, 16);
            transDetailData.tmkCheckValue = responseUpdateParamBean.masterKeyValue.substring(16, 24);
        } else {
            // Any other length, e.g. 32 characters, goes whole into tmk and leaves tmkCheckValue
            // null.
            transDetailData.tmk = responseUpdateParamBean.masterKeyValue;
        }
        return transDetailData;
    }

}
