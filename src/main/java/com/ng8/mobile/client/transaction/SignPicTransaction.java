/*
 * Sends a signature-picture request as a phone message and turns the verified reply into a
 * ResponseSignPicBean. execute casts its argument and calls sendSignPic, which packs the request,
 * sends it through SocketCore.send and parses the reply with the same MAC key. The login MAC type
 * and the SIGN_PIC bitmap are used both when packing and when verifying, so they must stay in
 * step.
 */
package com.ng8.mobile.client.transaction;

import com.zenvito.iso8583.core.SocketCore;
import com.zenvito.qpay.data.request.RequestSignPicBean;
import com.zenvito.qpay.data.response.ResponseSignPicBean;
import com.ng8.mobile.client.frame.AbstractMobileTransaction;
import com.zenvito.qpay.data.message.MobileMsgPackager;
import com.zenvito.qpay.data.message.ParseException;
import com.ng8.mobile.client.message.PhoneBitmap;
import com.zenvito.qpay.data.message.PhoneMacMode;
import com.ng8.mobile.client.message.PhoneMsgValidator;

import iso8583.utils.ISO8583Utile;

public class SignPicTransaction extends AbstractMobileTransaction {

    @Override
    public Object execute(Object object, boolean flag) throws Exception {
        // Any argument that is not a RequestSignPicBean fails here with ClassCastException; the
        // flag is passed on as the encryption flag.
        return this.sendSignPic((RequestSignPicBean) object, flag);
    }

    @Override
    protected Object parse(String macKey, byte[] message) throws Exception {
        return this.parseSignPicResponse(macKey, message);
    }

    public ResponseSignPicBean sendSignPic(RequestSignPicBean tradeBean, boolean encryptFlag)
            throws Exception {
        // Failures while sending escape unwrapped, because only the parse step converts
        // exceptions.
        byte[] returnData = SocketCore.send(MobileMsgPackager.makePhoneMsg(
                PhoneBitmap.SIGN_PIC,
                tradeBean.operatorCode,
                tradeBean.loginKey,
                tradeBean.generateField4Data(),
                tradeBean.field5,
                tradeBean.getPurchaseTime(),
                null,
                PhoneMacMode.MSG_MAC_TYPE_LOGIN, // 登录后交易的MAC类型
                tradeBean.macKey,
                null, null), encryptFlag);

        return parseSignPicResponse(tradeBean.macKey, returnData);
    }

    protected ResponseSignPicBean parseSignPicResponse(String macKey, byte[] message)
            throws Exception {
        ResponseSignPicBean tradeResult = new ResponseSignPicBean();
        try {
            String[] fields = PhoneMsgValidator.parseAndVerify(
                    PhoneMacMode.MSG_MAC_TYPE_LOGIN, PhoneBitmap.SIGN_PIC, macKey,
                    message);
            // Putting the constant first means a null code counts as a failure instead of
            // throwing. For fields {"51", text}, responseCode is 51, errorMsg is the text and
            // msg8583 stays unset.
            if (!"00".equals(fields[0])) {// 非交易成功
                tradeResult.responseCode = fields[0];
                tradeResult.errorMsg = fields[1];
            } else {
                tradeResult.responseCode = fields[0];
                String msg8583 = fields[1];
                tradeResult.msg8583 = ISO8583Utile.hexStringToByte(msg8583);
            }
        } catch (Exception e) {
            // Every parse or verification failure, including a reply with too few fields, becomes
            // a ParseException that carries the original message.
            throw new ParseException(e.getMessage());
        }
        return tradeResult;
    }

}
