/*
 * Sends a transaction request as a phone message over SocketCore.sendByPreConn and turns the
 * verified reply into a ResponseTransBean. execute casts its argument and calls sendTrans, which
 * packs a TRANS message with the login MAC type and the request's MAC key, then parses the reply
 * with the same key. parse gives the framework the same parser for bytes it received itself.
 */
package com.ng8.mobile.client.transaction;

import com.zenvito.iso8583.core.SocketCore;
import com.zenvito.qpay.data.request.RequestTransBean;
import com.zenvito.qpay.data.response.ResponseTransBean;
import com.ng8.mobile.client.frame.AbstractMobileTransaction;
import com.zenvito.qpay.data.message.MobileMsgPackager;
import com.zenvito.qpay.data.message.ParseException;
import com.ng8.mobile.client.message.PhoneBitmap;
import com.zenvito.qpay.data.message.PhoneMacMode;
import com.ng8.mobile.client.message.PhoneMsgValidator;

import iso8583.utils.ISO8583Utile;

public class TransTransaction extends AbstractMobileTransaction {

    @Override
    public Object execute(Object bean, boolean isSign) throws Exception {
        // The second argument, named isSign, is passed on as the encryption flag; a bean of the
        // wrong type throws ClassCastException.
        return this.sendTrans((RequestTransBean) bean, isSign);
    }

    /**
     * 解析响应报文
     */
    @Override
    protected Object parse(String macKey, byte[] message) throws Exception {
        return this.parseTransResponse(macKey, message);
    }

    /**
     * 交易,MAC,发送串,解析返回串 对外使用
     */
    public ResponseTransBean sendTrans(RequestTransBean tradeBean, boolean encryptFlag)
            throws Exception {
        // Unlike SignPicTransaction and UpdateParamTransaction, which call SocketCore.send, this
        // sends through sendByPreConn; send errors propagate unwrapped.
        byte[] returnData = SocketCore.sendByPreConn(MobileMsgPackager.makePhoneMsg(
                PhoneBitmap.TRANS,
                tradeBean.operatorCode,
                tradeBean.loginKey,
                tradeBean.generateField4Data(),
                tradeBean.field5,
                tradeBean.getPurchaseTime(),
                null,
                PhoneMacMode.MSG_MAC_TYPE_LOGIN, // 登录后交易的MAC类型
                tradeBean.macKey,
                null, null), encryptFlag);

        return parseTransResponse(tradeBean.macKey, returnData);
    }

    /**
     * 解析交易响应,返回响应码及解析后的数据
     */
    protected ResponseTransBean parseTransResponse(String macKey, byte[] message)
            throws Exception {
        ResponseTransBean tradeResult = new ResponseTransBean();
        try {
            String[] fields = PhoneMsgValidator.parseAndVerify(
                    PhoneMacMode.MSG_MAC_TYPE_LOGIN, PhoneBitmap.TRANS, macKey,
                    message);
            // A null code or any code other than 00 is a failure, and responseCode and errorMsg
            // come from fields 0 and 1. On 00, field 1 is hex text decoded into msg8583.
            if (!"00".equals(fields[0])) {// 非交易成功
                tradeResult.responseCode = fields[0];
                tradeResult.errorMsg = fields[1];
            } else {
                tradeResult.responseCode = fields[0];
                String msg8583 = fields[1];
                tradeResult.msg8583 = ISO8583Utile.hexStringToByte(msg8583);
            }
        } catch (Exception e) {
            // The cause's message is replaced by fixed text, so the thrown exception does not
            // carry the original reason.
            throw new ParseException("parse response data error");
        }
        return tradeResult;
    }
}
