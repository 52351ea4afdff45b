/*
 * Signs the terminal in and turns the reply into a SignModel holding working keys, check values
 * and the batch number. execute packs a SIGN_IN ISO 8583 message from values held in
 * AppPreferences, wraps it in a RequestTransBean with the stored device id, keys and operator
 * code, and sends it through BusinessTransImpl. sign runs execute when subscribed, checks the
 * outer transport response code and then the inner 8583 response code, and splits the returned
 * switching data into PIN and MAC key parts. Each failure reaches the subscriber as onError,
 * usually as an ApiException.
 */
package com.zenvito.qpay.data.emv;

import com.zenvito.exception.ApiException;
import iso8583.Iso8583Request;
import iso8583.MessageParser;
import iso8583.Iso8583Packer;
import iso8583.UnionPayBean;
import iso8583.utils.ISO8583Utile;
import iso8583.field.TransType;
import com.zenvito.log.Logger;
import com.zenvito.qpay.data.business.BusinessTransImpl;
import com.zenvito.qpay.data.request.RequestTransBean;
import com.zenvito.qpay.data.response.ResponseTransBean;
import com.zenvito.qpay.model.SignModel;
import com.ng8.mobile.AppPreferences;

import java.util.Map;

import rx.Observable;
import rx.Subscriber;

public class Sign {

    /**
     * Builds a SIGN_IN 8583 message from the current AppPreferences terminal, store and batch values
     * and sends it with the stored login and MAC keys.
     */
    public ResponseTransBean execute() throws Throwable {
        Iso8583Request extendPayBean = new Iso8583Request();
        UnionPayBean unionPayBean = new UnionPayBean();
        extendPayBean.setTransType(TransType.SIGN_IN);
        // The current tracking and batch numbers are read as they are; nothing here advances them.
        unionPayBean.setSystemsTraceAuditNumber(AppPreferences.systemTrackingNumber);
        unionPayBean.setCardAcceptorTerminalId(AppPreferences.getTerminalCode());
        unionPayBean.setCardAcceptorId(AppPreferences.getStoreCode());
        unionPayBean.setMsgTypeCode("00");
        unionPayBean.setBatchNo(AppPreferences.batchNo);
        unionPayBean.setNetMngInfoCode("001");
        unionPayBean.setOperator("01");
        unionPayBean.setUpdateFlag("00");
        unionPayBean.setSoftVersion("V2016121601");
        unionPayBean.setParamVersion("V2017011601");
        extendPayBean.setUnionPayBean(unionPayBean);
        // The packed bytes are attached to the transport request below; the keys travel with the
        // request and not inside the 8583 message.
        byte[] requestData = Iso8583Packer.pack(extendPayBean, null);
        BusinessTransImpl transImpl = new BusinessTransImpl();

        RequestTransBean requestTrans = new RequestTransBean();
        requestTrans.field5 = AppPreferences.getDeviceId();
        requestTrans.loginKey = AppPreferences.getLoginKey();
        requestTrans.macKey = AppPreferences.getMacKey();
        requestTrans.operatorCode = AppPreferences.getOperatorCode();
        requestTrans.setData(requestData);
        return transImpl.send(requestTrans);
    }


    /**
     * The work runs synchronously on the subscribing thread. A subscriber gets either one onNext
     * carrying a SignModel or one onError; onCompleted is not called here.
     */
    public Observable<SignModel> sign() {
        return Observable.unsafeCreate(new Observable.OnSubscribe<SignModel>() {
            @Override
            public void call(Subscriber<? super SignModel> subscriber) {
                try {
                    ResponseTransBean responseTransBean = execute();
                    // There are two levels of result: this outer code comes from the transport
                    // bean, while the parsed 8583 message carries its own responseCode, checked in
                    // the switch below.
                    if (responseTransBean.responseCode.equals("00")) {
                        byte[] data = responseTransBean.msg8583;
                        Logger.i("resData length:" + (data == null ? 0 : data.length));

                        UnionPayBean unionPayBean = MessageParser.parse(data, null);
                        String responseCode = unionPayBean.responseCode;
                        switch (responseCode) {
                        case "00":
                            SignModel signModel = new SignModel();
                            // Tag DF30 from the parsed tag map fills the year field only when the
                            // map is present and non-empty.
                            Map<String, String> signMap = unionPayBean.getCurrencyCodeCardholderMap();
                            if (signMap != null && !signMap.isEmpty()) {
                                signModel.year = signMap.get("DF30");
                            }
                            // switchData holds the PIN key half followed by the MAC key half
                            String switchData = unionPayBean.getSwitchingData();
                            int length = switchData.length();
                            // Integer halving gives the split point. With 48 characters the index
                            // is 24, so each half has 24 characters. With 33 characters the PIN
                            // half gets 16 and the MAC half gets 17.
                            int index = length / 2;
                            String pinSwitch = switchData.substring(0, index);
                            String macSwitch = switchData.substring(index, switchData.length());
                            // A half longer than 16 characters is read as a 16-character key at
                            // the front and an 8-character check value at the end. For a
                            // 24-character half these are characters 0–15 and 16–23.
                            if (macSwitch.length() > 16) {
                                signModel.macKeyCv = macSwitch.substring(macSwitch.length() - 8, macSwitch.length());
                                signModel.macKey = macSwitch.substring(0, 16);
                            } else {
                                // A half of 16 characters or fewer is taken whole as the key, and
                                // the check value is cleared to null.
                                signModel.macKey = macSwitch;
                                signModel.macKeyCv = null;
                            }
                            if (pinSwitch.length() > 16) {
                                signModel.pinKeyCv = pinSwitch.substring(pinSwitch.length() - 8, pinSwitch.length());
                                signModel.pinKey = pinSwitch.substring(0, 16);
                            } else {
                                signModel.pinKey = pinSwitch;
                                signModel.pinKeyCv = null;
                            }
                            // The batch number comes from the response, not from AppPreferences.
                            signModel.patchNo = unionPayBean.getBatchNo();
                            subscriber.onNext(signModel);
                            break;
                        default:
                            // A non-"00" inner code is passed on with a message from getErrorMsg
                            // and an empty third argument.
                            subscriber.onError(new ApiException(unionPayBean.responseCode, getErrorMsg(unionPayBean.responseCode), ""));
                            return;
                        }
                    } else {
                        // Outer code "01" gets a message of its own, and every other outer failure
                        // gets the generic one. The whole response bean is attached as text.
                        String message = responseTransBean.responseCode.equals("01") ? "身份过期,请重新签到" : "签到失败";
                        subscriber.onError(new ApiException(responseTransBean.responseCode, message, responseTransBean.toString()));
                    }

                } catch (Throwable throwable) {
                    // Anything thrown while sending, parsing or splitting is forwarded unchanged
                    // to onError.
                    subscriber.onError(throwable);
                    throwable.printStackTrace();
                }
            }
        });

    }

    /**
     * Inner response code "03" has its own message, "96" and "97" share one, and every other code
     * falls back to the generic sign-in failure text.
     */
    private String getErrorMsg(String retCode) {
        String errorMsg;
        switch (retCode) {
        case "03":
            errorMsg = "商户未登记";
            break;
        case "96":
        case "97":
            errorMsg = "如果您刚绑定设备，请稍候10分钟左右重试";
            break;
        default:
            errorMsg = "签到失败";
            break;
        }
        return errorMsg;
    }
}
