/*
 * Sends the void of a pre-authorization and builds its reversal. Both methods choose the entry
 * mode and PIN fields from posType and pinBlock in one branch, add the authorization code and the
 * original trade's batch, request id and date, pack the message with the device connection and
 * post it through PosTransactionClient with the IPOS_PER bitmap. fetchData also attaches an
 * optional DF31 TLV from cardholderInfo and throws ApiException on a failed response code, while
 * fetchReversal leaves DF31 out and throws RetCodeException. Both record the round-trip time in
 * info.elapsedMillis and parse the returned message.
 */
package com.zenvito.qpay.data.emv.transaction;

import android.text.TextUtils;

import com.zenvito.exception.ApiException;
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
import com.zenvito.qpay.data.client.PosTransactionClient;
import com.zenvito.qpay.data.emv.Reversible;
import com.zenvito.qpay.data.emv.Transaction;
import com.zenvito.qpay.data.message.PhoneBitmap;
import com.zenvito.qpay.data.request.RequestTransBean;
import com.zenvito.qpay.data.response.ResponseTransBean;
import com.zenvito.qpay.error.RetCodeException;
import com.zenvito.qpay.trade.TradeInfo;
import com.zenvito.qpay.trade.TradeInfoHolder;
import com.ng8.mobile.AppPreferences;

import java.util.HashMap;
import java.util.Map;

public class PreAuthVoidTransaction extends Transaction implements Reversible {
    public PreAuthVoidTransaction(DeviceConnection deviceConnection) {
        super(deviceConnection);
    }

    @Override
    public DeviceRequest fetchData() throws Throwable {
        TradeInfo info = TradeInfoHolder.getInstance().getTradeInfo();

        TransactionRequest transactionRequest = new TransactionRequest();
        DeviceRequest request = new DeviceRequest();
        transactionRequest.setTransType(TransType.PRE_AUTH_VOID);

        request.setPan(info.pan);
        request.setProcessCode("200000");
        request.setAmount(info.amount);
        request.setSystemsTraceAuditNumber(info.traceNo);

        // posType 0: an all-F pinBlock gives entry mode "022" with no PIN, and any other value,
        // including null, gives "021" with the PIN and security info.
        if (info.posType == 0) {
            if ("FFFFFFFFFFFFFFFF".equals(info.pinBlock)) {
                request.setPosEntryModeCode("022");
            } else {
                request.setPosEntryModeCode("021");
                request.setPin(info.pinBlock);
                request.setSecurityControlInfo("2000000000000000");
            }
        } else if (info.posType == 1 || info.posType == 2) {
            if ("FFFFFFFFFFFFFFFF".equals(info.pinBlock)) {
                request.setPosEntryModeCode("052");
            } else {
                request.setPosEntryModeCode("051");
                request.setDateExpiration(info.expiryDate);
                request.setPosPinCaptureCode("12");
                request.setSecurityControlInfo("2000000000000000");
            }
            request.setICSystemRelated(info.icSystemRelated);
            request.setPin(info.pinBlock);
            request.setCardSequenceNumber(info.cardSequenceNumber);
        }

        request.setPosConditionCode("06");
        request.setTrack2(info.track2);
        request.setAuthorizationCode(info.authCode);
        request.setCardAcceptorTerminalId(AppPreferences.getTerminalCode());
        request.setCardAcceptorId(AppPreferences.getStoreCode());
        request.setCurrencyCode("156");
        request.setMsgTypeCode("11");
        request.setBatchNo(info.batchNo);


        request.setSourceBatchNo(info.sourceBatchNo);
        request.setSourcePosRequestId(info.sourcePosRequestId);
        request.setSourceTranDate(String.valueOf(info.sourceTranDate));

        // isEmpty treats null as absent; cardholderInfo bytes in the platform default charset are
        // wrapped in one DF31 TLV, hex-encoded and put in a single-entry map.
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

        transactionRequest.setUnionPayBean(request);

        byte[] packData = MessagePacker.pack(transactionRequest, posInterface);


        RequestTransBean requestTransBean = new RequestTransBean();
        requestTransBean.field5 = AppPreferences.getDeviceId();
        requestTransBean.loginKey = AppPreferences.getTerminalInfo();
        requestTransBean.macKey = AppPreferences.getMacKey();
        // Logs only whether a MAC key is present; its value is masked.
        AppLogger.info("macKey--bean---" + (requestTransBean.macKey != null ? "***" : "null"));
        requestTransBean.operatorCode = AppPreferences.getOperatorCode();
        requestTransBean.setData(packData);

        PosTransactionClient client = new PosTransactionClient();

        // Start time until send returns, then the duration; if send throws the start timestamp
        // remains.
        info.elapsedMillis = System.currentTimeMillis();

        ResponseTransBean msg = client.send(requestTransBean, PhoneBitmap.IPOS_PER);

        info.elapsedMillis = System.currentTimeMillis() - info.elapsedMillis;

        // With the literal first, a null code also fails; the ApiException carries the code, the
        // message and the whole response's toString.
        if (!"00".equals(msg.responseCode)) {
            throw new ApiException(msg.responseCode, msg.errorMsg, msg.toString());
        }

        // parse reponse message
        DeviceRequest response = MessageParser.parse(msg.msg8583, posInterface);

        return response;
    }

    /**
     * Builds the reversal with the same branch and fields as fetchData, the reversal trans type
     * and no DF31. It reads TradeInfoHolder again, so the voided trade's info must still be
     * current.
     */
    @Override
    public DeviceRequest fetchReversal() throws Throwable {
        TradeInfo info = TradeInfoHolder.getInstance().getTradeInfo();

        TransactionRequest transactionRequest = new TransactionRequest();
        DeviceRequest request = new DeviceRequest();
        transactionRequest.setTransType(TransType.PRE_AUTH_VOID_REVERSAL);

        request.setPan(info.pan);
        request.setProcessCode("200000");
        request.setAmount(info.amount);
        request.setSystemsTraceAuditNumber(info.traceNo);

        if (info.posType == 0) {
            if ("FFFFFFFFFFFFFFFF".equals(info.pinBlock)) {
                request.setPosEntryModeCode("022");
            } else {
                request.setPosEntryModeCode("021");
                request.setPin(info.pinBlock);
                request.setSecurityControlInfo("2000000000000000");
            }
        } else if (info.posType == 1 || info.posType == 2) {
            if ("FFFFFFFFFFFFFFFF".equals(info.pinBlock)) {
                request.setPosEntryModeCode("052");
            } else {
                request.setPosEntryModeCode("051");
                request.setDateExpiration(info.expiryDate);
                request.setPosPinCaptureCode("12");
                request.setSecurityControlInfo("2000000000000000");
            }
            request.setICSystemRelated(info.icSystemRelated);
            request.setPin(info.pinBlock);
            request.setCardSequenceNumber(info.cardSequenceNumber);
        }

        request.setPosConditionCode("06");
        request.setTrack2(info.track2);
        request.setAuthorizationCode(info.authCode);
        request.setCardAcceptorTerminalId(AppPreferences.getTerminalCode());
        request.setCardAcceptorId(AppPreferences.getStoreCode());
        request.setCurrencyCode("156");
        request.setMsgTypeCode("11");
        request.setBatchNo(info.batchNo);


        request.setSourceBatchNo(info.sourceBatchNo);
        request.setSourcePosRequestId(info.sourcePosRequestId);
        request.setSourceTranDate(String.valueOf(info.sourceTranDate));



        transactionRequest.setUnionPayBean(request);

        byte[] packData = MessagePacker.pack(transactionRequest, posInterface);


        RequestTransBean requestTransBean = new RequestTransBean();
        requestTransBean.field5 = AppPreferences.getDeviceId();
        requestTransBean.loginKey = AppPreferences.getTerminalInfo();
        requestTransBean.macKey = AppPreferences.getMacKey();
        requestTransBean.operatorCode = AppPreferences.getOperatorCode();
        requestTransBean.setData(packData);

        PosTransactionClient client = new PosTransactionClient();

        // Overwrites the duration recorded by fetchData with the reversal's own round trip.
        info.elapsedMillis = System.currentTimeMillis();

        ResponseTransBean msg = client.send(requestTransBean, PhoneBitmap.IPOS_PER);

        info.elapsedMillis = System.currentTimeMillis() - info.elapsedMillis;

        // A null code fails here too; the RetCodeException carries only the code and message.
        if (!"00".equals(msg.responseCode)) {
            throw new RetCodeException(msg.responseCode, msg.errorMsg);
        }

        // parse reponse message
        DeviceRequest response = MessageParser.parse(msg.msg8583, posInterface);

        return response;
    }

    @Override
    public Reversible getReverseInterface() {
        // Returns this, so the reversal is built by fetchReversal in this class.
        return this;
    }
}
