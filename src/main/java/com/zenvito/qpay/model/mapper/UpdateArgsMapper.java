/*
 * Copies the terminal code, shop code and master key from a parameter-update response into a new
 * UpdateArgsModel.
 */
package com.zenvito.qpay.model.mapper;

import com.zenvito.qpay.data.response.ResponseUpdateParamBean;
import com.zenvito.qpay.model.UpdateArgsModel;

/**
 * 更新终端参数mapper
 *
 */

public class UpdateArgsMapper {

    public UpdateArgsModel map(ResponseUpdateParamBean bean) {
        UpdateArgsModel model ;
        model = new UpdateArgsModel();
        model.terminalCode = bean.terminalCode;
        model.storeCode = bean.shopCode;
        // A 24-character value splits into a 16-character tmk and an 8-character check value; any
        // other length is stored whole, and the check value is left unset.
        if (bean.masterKeyValue.length() == 24) {
            model.tmk = bean.masterKeyValue.substring(0, 16);
            model.tmkCheckValue = bean.masterKeyValue.substring(16, 24);
        } else {
            model.tmk = bean.masterKeyValue;
        }
        return model;
    }
}
