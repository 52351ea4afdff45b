/*
 * Builds a purchase request from the shared TradeInfo and stored terminal settings, packs it with
 * MessagePacker through the inherited posInterface, sends it with BalanceClient, and parses the
 * reply into a DeviceRequest. fetchReversal builds a correction message from the same TradeInfo
 * and sends it through ReversalSender. getReverseInterface returns this object, so callers reach
 * fetchReversal through the Reversible interface. Both paths read the TradeInfoHolder singleton at
 * call time. A reversal therefore describes the purchase only while that object still holds the
 * purchase's values. Both paths throw on any response code other than "00" and skip parsing.
 */
package com.zenvito.qpay.data.emv.transaction;

import android.text.TextUtils;

import com.zenvito.pos.DeviceConnection;
import com.zenvito.pos.DeviceRequest;
import com.zenvito.pos.MessageParser;
import com.zenvito.pos.MessagePacker;
import com.zenvito.pos.TransactionRequest;
import com.zenvito.pos.common.HashUtils;
import com.zenvito.pos.common.TlvEncoder;
import com.zenvito.pos.common.TlvEntry;
import com.zenvito.pos.common.TransType;
import com.zenvito.log.AppLogger;
import com.zenvito.qpay.data.client.BalanceClient;
import com.zenvito.qpay.data.client.ReversalSender;
import com.zenvito.qpay.data.emv.Reversible;
import com.zenvito.qpay.data.emv.Transaction;
import com.zenvito.qpay.data.request.RequestTransBean;
import com.zenvito.qpay.data.response.ResponseTransBean;
import com.zenvito.qpay.error.RetCodeException;
import com.zenvito.qpay.trade.TradeInfo;
import com.zenvito.qpay.trade.TradeInfoHolder;
import com.zenvito.qpay.utils.TradeUtil;
import com.ng8.mobile.AppPreferences;

import java.util.HashMap;
import java.util.Map;

public class PurchaseTransaction extends Transaction implements Reversible {

    public PurchaseTransaction(DeviceConnection deviceConnection) {
        super(deviceConnection);
    }

    @Override
    public DeviceRequest fetchData() throws Throwable {
        // The holder's TradeInfo must already hold amount, trace number, batch, track and PIN
        // data, because every field is read straight from it.
        TradeInfo info = TradeInfoHolder.getInstance().getTradeInfo();
        AppLogger.debug(info.toString());

        TransactionRequest transactionRequest = new TransactionRequest();
        DeviceRequest request = new DeviceRequest();
        transactionRequest.setTransType(TransType.PURCHASE);
        request.setProcessCode("000000");
        request.setAmount(info.amount);
        request.setSystemsTraceAuditNumber(info.traceNo);
        request.setPosConditionCode("00");
        request.setTrack2(info.track2);
        request.setCardAcceptorTerminalId(AppPreferences.getTerminalCode());
        request.setCardAcceptorId(AppPreferences.getStoreCode());
        request.setCurrencyCode("156");
        request.setMsgTypeCode("22");
        request.setBatchNo(info.batchNo);

        request.setOperator("01");
        request.setCustomField632(AppPreferences.getLocateData());
        request.setUpdateFlag("00");
        request.setSoftVersion("V2016121501");
        request.setParamVersion("V2017011601");
        request.setDetailInqrng(info.detailInqrng);

        // Only the all-F block means no PIN. Any other value, null included, counts as a PIN,
        // since equals is called on the literal; a null pinBlock would be passed to setPin.
        boolean isHasPin = !"FFFFFFFFFFFFFFFF".equals(info.pinBlock);
        // The entry mode code comes from TradeUtil and depends on both posType and whether a PIN
        // is present.
        request.setPosEntryModeCode(TradeUtil.buildTxnCode(info.posType, isHasPin));
        if (isHasPin) {
            request.setPin(info.pinBlock);
            request.setSecurityControlInfo("2000000000000000");
        }
        // When posType is 0, the PAN, expiry, sequence number, IC data and the related fixed codes
        // are left out. Any other posType adds all of them, plus the PIN capture code when a PIN
        // is present.
        if (info.posType != 0) {
            if (isHasPin) {
                request.setPosPinCaptureCode("12");
            }
            request.setPan(info.pan);
            request.setDateExpiration(info.expiryDate);
            request.setCardSequenceNumber(info.cardSequenceNumber);
            request.setICSystemRelated(info.icSystemRelated);
            request.setNetMngInfoCode("000");
            request.setTerminalAbility("5");
            request.setCardConditionCode("0");
        }

        // Non-empty cardholder text becomes a single DF31 TLV. It uses the platform default
        // charset, since getBytes takes no argument. The TLV is hex-encoded and stored under key
        // DF31. Null or empty text adds no map.
        if (!TextUtils.isEmpty(info.cardholderInfo)) {
            TlvEntry messageBean = new TlvEntry("DF31", info.cardholderInfo.getBytes());
            TlvEntry[] beans = {messageBean};
            TlvEncoder encoder = new TlvEncoder();
            byte[] datas = encoder.encode(beans);
            String field55 = HashUtils.toHexString(datas);

            Map<String, String> cardholderMap = new HashMap<>();
            cardholderMap.put("DF31", field55);
            request.setCurrencyCodeCardholderMap(cardholderMap);
        }
        // The request must be attached before packing, because MessagePacker reads it from
        // transactionRequest.
        transactionRequest.setUnionPayBean(request);

        byte[] packData = MessagePacker.pack(transactionRequest, posInterface);

        RequestTransBean requestTransBean = new RequestTransBean();
        // The envelope carries the device id, login info, MAC key and operator code alongside the
        // packed bytes.
        requestTransBean.field5 = AppPreferences.getDeviceId();
        requestTransBean.loginKey = AppPreferences.getTerminalInfo();
        requestTransBean.macKey = AppPreferences.getMacKey();
        requestTransBean.operatorCode = AppPreferences.getOperatorCode();
        requestTransBean.setData(packData);

        BalanceClient client = new BalanceClient();

        // elapsedMillis first holds the start timestamp and is then replaced by the duration. For
        // example, start 1000 and end 1350 give 350. If send throws, the field keeps the raw start
        // timestamp.
        info.elapsedMillis = System.currentTimeMillis();
        ResponseTransBean msg = client.send(requestTransBean);
        info.elapsedMillis = System.currentTimeMillis() - info.elapsedMillis;

        // A null or non-"00" code throws RetCodeException with the server's code and message, and
        // msg8583 is never parsed.
        if (!"00".equals(msg.responseCode)) {
            throw new RetCodeException(msg.responseCode, msg.errorMsg);
        }

        // parse reponse message
        DeviceRequest response = MessageParser.parse(msg.msg8583, posInterface);

        return response;
    }

    @Override
    public DeviceRequest fetchReversal() throws Throwable {
        // The correction message repeats the purchase fields. It adds no DF31 TLV and no detail
        // inquiry field, and it sets response code "99" on the card path.
        TransactionRequest transactionRequest = new TransactionRequest();
        DeviceRequest request = new DeviceRequest();
        transactionRequest.setTransType(TransType.Correct);

        TradeInfo info = TradeInfoHolder.getInstance().getTradeInfo();

        request.setProcessCode("000000");
        request.setAmount(info.amount);
        request.setSystemsTraceAuditNumber(info.traceNo);
        request.setPosConditionCode("00");
        request.setTrack2(info.track2);
        request.setCardAcceptorTerminalId(AppPreferences.getTerminalCode());
        request.setCardAcceptorId(AppPreferences.getStoreCode());
        request.setCurrencyCode("156");
        request.setMsgTypeCode("22");
        request.setBatchNo(info.batchNo);

        request.setOperator("01 ");
        request.setCustomField632(AppPreferences.getLocateData());
        request.setUpdateFlag("00");
        request.setSoftVersion("V2016121501");
        request.setParamVersion("V2017011601");
        transactionRequest.setUnionPayBean(request);

        boolean isHasPin = !"FFFFFFFFFFFFFFFF".equals(info.pinBlock);
        request.setPosEntryModeCode(TradeUtil.buildTxnCode(info.posType, isHasPin));
        if (isHasPin) {
            request.setPin(info.pinBlock);
            request.setSecurityControlInfo("2000000000000000");
        }

        if (info.posType != 0) {
            if (isHasPin) {
                request.setPosPinCaptureCode("12");
            }
            // The response code is set only when posType is non-zero, together with the other card
            // fields.
            request.setResponseCode("99");
            request.setPan(info.pan);
            request.setDateExpiration(info.expiryDate);
            request.setCardSequenceNumber(info.cardSequenceNumber);
            request.setICSystemRelated(info.icSystemRelated);
            request.setNetMngInfoCode("000");
            request.setTerminalAbility("5");
            request.setCardConditionCode("0");
        }


        // The message is packed with the Correct transaction type set at the top of this method.
        byte[] packData = MessagePacker.pack(transactionRequest, posInterface);


        RequestTransBean requestTransBean = new RequestTransBean();
        requestTransBean.field5 = AppPreferences.getDeviceId();
        requestTransBean.loginKey = AppPreferences.getTerminalInfo();
        requestTransBean.macKey = AppPreferences.getMacKey();
        requestTransBean.operatorCode = AppPreferences.getOperatorCode();
        requestTransBean.setData(packData);

        // Corrections go through ReversalSender instead of BalanceClient.
        ReversalSender client = new ReversalSender();

        // The timing overwrites any elapsedMillis left by fetchData, so after a reversal the field
        // holds the correction's duration.
        info.elapsedMillis = System.currentTimeMillis();

        ResponseTransBean msg = client.send(requestTransBean);
        info.elapsedMillis = System.currentTimeMillis() - info.elapsedMillis;

        // Failure handling matches fetchData: a non-"00" code throws before any parsing.
        if (!"00".equals(msg.responseCode)) {
            throw new RetCodeException(msg.responseCode, msg.errorMsg);
        }

        // parse reponse message
        DeviceRequest response = MessageParser.parse(msg.msg8583, posInterface);

        return response;
    }

    @Override
    public Reversible getReverseInterface() {
        // Returning itself is what makes fetchReversal reachable for this transaction type.
        return this;
    }
}
