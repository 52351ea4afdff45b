/*
 * Sends a pre-authorization and builds its reversal from the shared trade info. fetchData derives
 * the entry mode from the read type and whether a PIN was entered, adds chip data for non-zero
 * read types, an optional DF31 TLV and fixed version fields, then packs, posts through
 * PosTransactionClient with the IPOS_PER bitmap and parses the reply. reverse builds a similar
 * message with the reversal trans type and response code "99", but writes several fields in more
 * than one pass, so the value that reaches the packer is the last one set. Both methods record the
 * round-trip time in tradeInfo.elapsedTime and throw RetCodeException unless the response code is
 * "00".
 */
package com.zenvito.qpay.data.emv.transaction;

import android.text.TextUtils;

import com.zenvito.pos.DeviceConnection;
import com.zenvito.pos.DeviceRequest;
import com.zenvito.pos.MessagePacker;
import com.zenvito.pos.MessageParser;
import com.zenvito.pos.TransactionRequest;
import com.zenvito.pos.common.HashUtils;
import com.zenvito.pos.common.TlvEncoder;
import com.zenvito.pos.common.TlvEntry;
import com.zenvito.pos.common.TransType;
import com.zenvito.qpay.data.api.PosTransactionClient;
import com.zenvito.qpay.data.emv.Reversible;
import com.zenvito.qpay.data.emv.Transaction;
import com.zenvito.qpay.data.message.PhoneBitmap;
import com.zenvito.qpay.data.request.RequestTransBean;
import com.zenvito.qpay.data.response.ResponseTransBean;
import com.zenvito.qpay.error.RetCodeException;
import com.zenvito.qpay.trade.TradeInfo;
import com.zenvito.qpay.trade.TradeInfoHolder;
import com.zenvito.qpay.utils.TradeUtil;
import com.ng8.mobile.AppPreferences;

import java.util.HashMap;
import java.util.Map;

public class PreAuthTransaction extends Transaction implements Reversible {

    public PreAuthTransaction(DeviceConnection posInterface) {
        super(posInterface);
    }

    @Override
    public DeviceRequest fetchData() throws Throwable {

        TradeInfo tradeInfo = TradeInfoHolder.getInstance().getTradeInfo();
        TransactionRequest request = new TransactionRequest();
        DeviceRequest msg = new DeviceRequest();
        request.setTransType(TransType.PRE_AUTH);

        msg.setProcessCode("030000");
        msg.setAmount(tradeInfo.amount);
        msg.setSystemsTraceAuditNumber(tradeInfo.traceNo);
        msg.setPan(tradeInfo.pan);
        // The all-F value means no PIN was entered; hasPin drives the entry mode, the PIN and
        // security fields and the capture code.
        final boolean hasPin = !"FFFFFFFFFFFFFFFF".equals(tradeInfo.pin);
        msg.setPosEntryModeCode(TradeUtil.buildTxnCode(tradeInfo.readCardType, hasPin));


        if (hasPin) {
            msg.setPin(tradeInfo.pin);
            msg.setSecurityControlInfo("2000000000000000");//安全控制信息
        }

        // 非磁条卡
        if (tradeInfo.readCardType != 0) {
            if (hasPin) {
                msg.setPosPinCaptureCode("12");
            }

            msg.setICSystemRelated(tradeInfo.icSystemRelated);
            // For non-zero read types setPin is called even when the value is all-F, while
            // readCardType 0 gets it only when hasPin is true.
            msg.setPin(tradeInfo.pin);
            msg.setCardSequenceNumber(tradeInfo.cardSequenceNumber);
        }
        // These come after the read-type branch and are the same for every card type.
        msg.setPosConditionCode("06");
        msg.setTrack2(tradeInfo.track2);
        msg.setCardAcceptorTerminalId(AppPreferences.getTerminalCode());
        msg.setCardAcceptorId(AppPreferences.getStoreCode());
        msg.setCurrencyCode("156");

        msg.setUpdateFlag("00");

        msg.setSoftVersion("V2016121501");
        msg.setParamVersion("V2017011601");
        msg.setDetailInqrng(tradeInfo.detailInquiry);
        msg.setMsgTypeCode("10");
        msg.setBatchNo(tradeInfo.batchNo);

        // DF31 is added only for a non-empty df31Value; reverse never adds it.
        if (!TextUtils.isEmpty(tradeInfo.df31Value)) {

            TlvEntry entry31 = new TlvEntry("DF31", tradeInfo.df31Value.getBytes());
            String tlv31 = HashUtils.toHexString(new TlvEncoder().encode(new TlvEntry[] { entry31 }));

            Map<String, String> map = new HashMap<>();
            map.put("DF31", tlv31);
            msg.setCurrencyCodeCardholderMap(map);
        }

        request.setUnionPayBean(msg);

        byte[] packed = MessagePacker.pack(request, posInterface);

        RequestTransBean requestTran = new RequestTransBean();
        requestTran.field5 = AppPreferences.getDeviceId();
        requestTran.loginKey = AppPreferences.getTerminalInfo();
        requestTran.macKey = AppPreferences.getMacKey();
        requestTran.operatorCode = AppPreferences.getOperatorCode();
        requestTran.setData(packed);

        PosTransactionClient posTransactionClient = new PosTransactionClient();

        // Start time first, replaced by the duration once send returns; if send throws the start
        // timestamp remains.
        tradeInfo.elapsedTime = System.currentTimeMillis();

        ResponseTransBean responseTran = posTransactionClient.send(requestTran, PhoneBitmap.IPOS_PER);

        tradeInfo.elapsedTime = System.currentTimeMillis() - tradeInfo.elapsedTime;

        // A null response code fails this check too.
        if (!"00".equals(responseTran.responseCode)) {
            throw new RetCodeException(responseTran.responseCode, responseTran.errorMsg);
        }


        return MessageParser.parse(responseTran.msg8583, posInterface);
    }

    /**
     * The reversal reads TradeInfoHolder again, so it relies on the pre-authorization's trade info
     * still being current.
     */
    @Override
    public DeviceRequest reverse() throws Throwable {
        TradeInfo tradeInfo = TradeInfoHolder.getInstance().getTradeInfo();
        TransactionRequest request = new TransactionRequest();
        DeviceRequest msg = new DeviceRequest();
        request.setTransType(TransType.PRE_AUTH_REVERSAL);
        msg.setProcessCode("030000");
        msg.setAmount(tradeInfo.amount);
        msg.setSystemsTraceAuditNumber(tradeInfo.traceNo);
        msg.setPan(tradeInfo.pan);
        msg.setResponseCode("99");

        // The entry mode starts as buildTxnCode's value and is overwritten further down for read
        // types 0, 1 and 2 in some cases.
        final boolean hasPin = !"FFFFFFFFFFFFFFFF".equals(tradeInfo.pin);
        msg.setPosEntryModeCode(TradeUtil.buildTxnCode(tradeInfo.readCardType, hasPin));
        if (hasPin) {
            msg.setPin(tradeInfo.pin);
            msg.setSecurityControlInfo("2000000000000000");//安全控制信息
        }

        //1-IC卡 2-非接非接触卡 0-磁条卡
        if (tradeInfo.readCardType != 0) {
            if (hasPin) {
                msg.setPosPinCaptureCode("12");
            }

            msg.setICSystemRelated(tradeInfo.icSystemRelated);
            msg.setCardSequenceNumber(tradeInfo.cardSequenceNumber);
            msg.setPin(tradeInfo.pin);
        }


        // Second pass over the read type. Example: readCardType 1 with a real PIN first gets
        // buildTxnCode's value, then "051" here; with the all-F PIN it becomes "052". Type 0 with
        // a PIN becomes "021", and type 0 without one is left for the "022" override below. Read
        // types other than 0, 1 and 2 keep buildTxnCode's value.
        if (tradeInfo.readCardType == 0) {
            if (!"FFFFFFFFFFFFFFFF".equals(tradeInfo.pin)) {
                msg.setPosEntryModeCode("021");
                msg.setPin(tradeInfo.pin);
                msg.setSecurityControlInfo("2000000000000000");//安全控制信息
            }
        } else if (tradeInfo.readCardType == 1 || tradeInfo.readCardType == 2) {
            if ("FFFFFFFFFFFFFFFF".equals(tradeInfo.pin)) {// 无密操作
                msg.setPosEntryModeCode("052");
            } else {

                msg.setPosEntryModeCode("051");
                msg.setPan(tradeInfo.pan);
                msg.setResponseCode("99");
                msg.setDateExpiration(tradeInfo.expiryDate);
                msg.setPosPinCaptureCode("12");
                msg.setSecurityControlInfo("2000000000000000");//安全控制信息
                msg.setICSystemRelated(tradeInfo.icSystemRelated);
                msg.setCardSequenceNumber(tradeInfo.cardSequenceNumber);
                msg.setPin(tradeInfo.pin);

            }
        }

        // These run after the branches above. The PIN and expiry are set for every read type;
        // entry mode "022", capture code and security info are set only where they fit the card.
        msg.setPin(tradeInfo.pin);
        // Type 0 with the all-F PIN ends up as "022"; type 0 with a PIN keeps the "021" written
        // above.
        if (tradeInfo.readCardType == 0 && !hasPin) {
            msg.setPosEntryModeCode("022");
        }
        msg.setDateExpiration(tradeInfo.expiryDate);
        if (hasPin && tradeInfo.readCardType != 0) {
            msg.setPosPinCaptureCode("12");
        }
        if (hasPin) {
            msg.setSecurityControlInfo("2000000000000000");//安全控制信息
        }

        // These fixed fields are the same on every path through the branches above.
        msg.setPosConditionCode("06");
        msg.setTrack2(tradeInfo.track2);
        msg.setCardAcceptorTerminalId(AppPreferences.getTerminalCode());
        msg.setCardAcceptorId(AppPreferences.getStoreCode());
        msg.setCurrencyCode("156");
        // Same message type code as the forward pre-authorization; the trans type on the request
        // is what marks this as a reversal.
        msg.setMsgTypeCode("10");
        msg.setBatchNo(tradeInfo.batchNo);

        request.setUnionPayBean(msg);

        byte[] packed = MessagePacker.pack(request, posInterface);

        RequestTransBean requestTran = new RequestTransBean();
        requestTran.field5 = AppPreferences.getDeviceId();
        requestTran.loginKey = AppPreferences.getTerminalInfo();
        requestTran.macKey = AppPreferences.getMacKey();
        requestTran.operatorCode = AppPreferences.getOperatorCode();
        requestTran.setData(packed);

        PosTransactionClient posTransactionClient = new PosTransactionClient();

        // Replaces the duration recorded by fetchData with the reversal's own round trip.
        tradeInfo.elapsedTime = System.currentTimeMillis();

        ResponseTransBean responseTran = posTransactionClient.send(requestTran, PhoneBitmap.IPOS_PER);

        tradeInfo.elapsedTime = System.currentTimeMillis() - tradeInfo.elapsedTime;

        if (!"00".equals(responseTran.responseCode)) {

            throw new RetCodeException(responseTran.responseCode, responseTran.errorMsg);
        }

        return MessageParser.parse(responseTran.msg8583, posInterface);
    }

    @Override
    public Reversible getReverseInterface() {
        // Returns this, so the reversal comes from reverse in this class.
        return this;
    }
}
