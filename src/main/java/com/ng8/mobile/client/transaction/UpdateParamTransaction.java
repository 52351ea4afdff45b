/*
 * Requests updated terminal parameters with an UPDATE_PARAMS phone message and maps the verified
 * reply into a ResponseUpdateParamBean. execute casts its argument and calls sendUpdateParam,
 * which packs the request without a purchase time, sends it through SocketCore.send and parses the
 * reply with the same MAC key. On success the reply supplies the terminal code, shop code and
 * master key value.
 */
package com.ng8.mobile.client.transaction;

import com.zenvito.iso8583.core.SocketCore;
import com.zenvito.qpay.data.request.RequestUpdateParamBean;
import com.zenvito.qpay.data.response.ResponseUpdateParamBean;
import com.ng8.mobile.client.frame.AbstractMobileTransaction;
import com.zenvito.qpay.data.message.MobileMsgPackager;
import com.zenvito.qpay.data.message.ParseException;
import com.ng8.mobile.client.message.PhoneBitmap;
import com.zenvito.qpay.data.message.PhoneMacMode;
import com.ng8.mobile.client.message.PhoneMsgValidator;

import iso8583.field.Iso8583Exception;

public class UpdateParamTransaction extends AbstractMobileTransaction {
    @Override
    public Object execute(Object bean, boolean isSign) throws Exception {
        // The boolean is forwarded as the encryption flag; a bean of the wrong type throws
        // ClassCastException.
        return this.sendUpdateParam((RequestUpdateParamBean) bean, isSign);
    }

    /**
     * 解析响应报文
     */
    @Override
    protected Object parse(String macKey, byte[] message) throws Exception {
        return this.parseUpdateParamResponse(macKey, message);
    }

    /**
     * 更新终端参数交易,MAC,发送串,解析返回串 对外使用
     */
    public ResponseUpdateParamBean sendUpdateParam(RequestUpdateParamBean tradeBean, boolean encryptFlag)
            throws Exception {
        // The purchase-time argument is null here, whereas SignPicTransaction and TransTransaction
        // pass tradeBean.getPurchaseTime() in the same position.
        byte[] returnData = SocketCore.send(MobileMsgPackager.makePhoneMsg(
                PhoneBitmap.UPDATE_PARAMS,
                tradeBean.operatorCode,
                tradeBean.loginKey,
                tradeBean.generateField4Data(),
                tradeBean.field5,
                null,
                null,
                PhoneMacMode.MSG_MAC_TYPE_LOGIN, // 登录后交易的MAC类型
                tradeBean.macKey,
                null, null), encryptFlag);

        return parseUpdateParamResponse(tradeBean.macKey, returnData);
    }

    /**
     * 解析交易响应,返回响应码及终端参数
     */
    protected ResponseUpdateParamBean parseUpdateParamResponse(String macKey, byte[] message)
            throws Exception {
        ResponseUpdateParamBean tradeResult = new ResponseUpdateParamBean();
        try {
            String[] fields = PhoneMsgValidator.parseAndVerify(
                    PhoneMacMode.MSG_MAC_TYPE_LOGIN, PhoneBitmap.UPDATE_PARAMS,
                    macKey, message);
            // For a non-00 or null code, fields 0 and 1 become the code and the message. On 00,
            // fields 1 to 3 are read, so a success reply needs at least four fields.
            if (!"00".equals(fields[0])) {// 非交易成功
                tradeResult.responseCode = fields[0];
                tradeResult.errorMsg = fields[1];
            } else {
                tradeResult.responseCode = fields[0];
                tradeResult.terminalCode = fields[1];
                tradeResult.shopCode = fields[2];
                tradeResult.masterKeyValue = fields[3];
            }
        } catch (Iso8583Exception e) {
            throw e;
        } catch (Exception e) {
            throw new ParseException(e.getMessage());
        }
        return tradeResult;
    }
}
