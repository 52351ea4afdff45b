/*
 * Builds a pre-authorization completion void request from the shared TradeInfo, packs it with
 * MessagePacker, sends it through PosTransactionClient and parses the ISO 8583 reply against the
 * device connection. fetchData sends the forward void. reverse builds the matching reversal from
 * the same TradeInfo, and getReverseInterface hands this instance out to reach it. Both calls time
 * only the network send into tradeInfo.elapsedTime. Both throw RetCodeException unless the server
 * answers "00".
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
import com.ng8.mobile.AppPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Voids a completed pre-authorization, using transaction type PRE_AUTH_COMP_VOID and message type
 * code "21". It can reverse itself.
 */
public class PreAuthCompleteVoidTransaction extends Transaction implements Reversible {

    public PreAuthCompleteVoidTransaction(DeviceConnection posInterface) {
        super(posInterface);
    }

    @Override
    public DeviceRequest fetchData() throws Throwable {
        // TradeInfo comes from the process-wide holder, so it must already hold the amount, trace,
        // PAN, codes and source fields of the completion being voided before this runs.
        TradeInfo tradeInfo = TradeInfoHolder.getInstance().getTradeInfo();
        TransactionRequest request = new TransactionRequest();
        DeviceRequest msg = new DeviceRequest();
        request.setTransType(TransType.PRE_AUTH_COMP_VOID);
        // The void uses processing code "200000", while the completion uses "000000".
        msg.setProcessCode("200000");
        msg.setAmount(tradeInfo.amount);
        msg.setSystemsTraceAuditNumber(tradeInfo.traceNo);
        msg.setPan(tradeInfo.pan);
        msg.setPosEntryModeCode("012");
        msg.setPosConditionCode("06");
        // Only the void sends the retrieval reference number. Together with the authorization
        // code, it points at the completion being voided.
        msg.setRetrievalReferenceNumber(tradeInfo.retrievalReferenceNumber);
        // Terminal and store codes come from AppPreferences, not from TradeInfo.
        msg.setCardAcceptorTerminalId(AppPreferences.getTerminalCode());
        msg.setAuthorizationCode(tradeInfo.authorizationCode);
        msg.setCardAcceptorId(AppPreferences.getStoreCode());
        msg.setCurrencyCode("156");
        msg.setMsgTypeCode("21");
        msg.setBatchNo(tradeInfo.batchNo);

        msg.setSourceBatchNo(tradeInfo.sourceBatchNo);
        msg.setSourcePosRequestId(tradeInfo.sourcePosRequestId);
        // sourceTranDate is sent as the text String.valueOf gives for it.
        msg.setSourceTranDate(String.valueOf(tradeInfo.sourceTranDate));

        // DF31 is added only when it is non-empty, and only on the forward void.
        if (!TextUtils.isEmpty(tradeInfo.df31Value)) {

            // The DF31 value is turned to bytes with the platform default charset, then
            // TLV-encoded and stored in the map as a hex string keyed by its tag.
            TlvEntry entry31 = new TlvEntry("DF31", tradeInfo.df31Value.getBytes());
            String tlv31 = HashUtils.toHexString(new TlvEncoder().encode(new TlvEntry[] { entry31 }));

            Map<String, String> map = new HashMap<>();
            map.put("DF31", tlv31);
            msg.setCurrencyCodeCardholderMap(map);
        }

        request.setUnionPayBean(msg);
        byte[] packed = MessagePacker.pack(request, posInterface);

        // The packed message is wrapped with the device id, login key, MAC key and operator code
        // read from AppPreferences at call time.
        RequestTransBean requestTran = new RequestTransBean();
        requestTran.field5 = AppPreferences.getDeviceId();
        requestTran.loginKey = AppPreferences.getTerminalInfo();
        requestTran.macKey = AppPreferences.getMacKey();
        requestTran.operatorCode = AppPreferences.getOperatorCode();
        requestTran.setData(packed);

        PosTransactionClient posTransactionClient = new PosTransactionClient();

        // elapsedTime briefly holds the start timestamp and is replaced by the difference after
        // send, so it measures the send call alone and not the packing.
        tradeInfo.elapsedTime = System.currentTimeMillis();

        ResponseTransBean responseTran = posTransactionClient.send(requestTran, PhoneBitmap.IPOS_PER);

        tradeInfo.elapsedTime = System.currentTimeMillis() - tradeInfo.elapsedTime;

        // Any code other than "00", null included, raises RetCodeException with the server's code
        // and message, so a rejected reply is never parsed.
        if (!"00".equals(responseTran.responseCode)){
            throw new RetCodeException(responseTran.responseCode, responseTran.errorMsg);
        }


        // The ISO 8583 body in msg8583 is parsed with the same posInterface that was used for
        // packing.
        return MessageParser.parse(responseTran.msg8583, posInterface);
    }

    /**
     * Reversal of the void. It sends neither the authorization code nor the retrieval reference
     * number, only the amount, trace number, PAN and source fields.
     */
    @Override
    public DeviceRequest reverse() throws Throwable {
        TradeInfo tradeInfo = TradeInfoHolder.getInstance().getTradeInfo();
        TransactionRequest request = new TransactionRequest();
        DeviceRequest msg = new DeviceRequest();
        request.setTransType(TransType.PRE_AUTH_COMP_VOID_REVERSAL);
        // The processing code, message type and source batch, request id and date match the
        // forward void, so the reversal refers to the same request.
        msg.setProcessCode("200000");
        msg.setAmount(tradeInfo.amount);
        msg.setSystemsTraceAuditNumber(tradeInfo.traceNo);
        msg.setPan(tradeInfo.pan);
        msg.setPosEntryModeCode("012");
        msg.setPosConditionCode("06");
        // Response code "99" appears only in the reversal message.
        msg.setResponseCode("99");
        msg.setCardAcceptorTerminalId(AppPreferences.getTerminalCode());
        msg.setCardAcceptorId(AppPreferences.getStoreCode());
        msg.setCurrencyCode("156");
        msg.setMsgTypeCode("21");
        msg.setBatchNo(tradeInfo.batchNo);

        msg.setSourceBatchNo(tradeInfo.sourceBatchNo);
        msg.setSourcePosRequestId(tradeInfo.sourcePosRequestId);
        msg.setSourceTranDate(String.valueOf(tradeInfo.sourceTranDate));

        request.setUnionPayBean(msg);
        byte[] packed = MessagePacker.pack(request, posInterface);

        RequestTransBean requestTran = new RequestTransBean();
        requestTran.field5 = AppPreferences.getDeviceId();
        requestTran.loginKey = AppPreferences.getTerminalInfo();
        requestTran.macKey = AppPreferences.getMacKey();
        requestTran.operatorCode = AppPreferences.getOperatorCode();
        requestTran.setData(packed);

        PosTransactionClient posTransactionClient = new PosTransactionClient();

        tradeInfo.elapsedTime = System.currentTimeMillis();

        ResponseTransBean responseTran = posTransactionClient.send(requestTran, PhoneBitmap.IPOS_PER);

        // elapsedTime is measured per call, so a reversal overwrites the duration recorded by the
        // forward void.
        tradeInfo.elapsedTime = System.currentTimeMillis() - tradeInfo.elapsedTime;

        if (!"00".equals(responseTran.responseCode)){
            throw new RetCodeException(responseTran.responseCode, responseTran.errorMsg);
        }

        return MessageParser.parse(responseTran.msg8583, posInterface);
    }

    /**
     * Returning this means reverse() runs on the same instance and reads the same TradeInfo as the
     * void it undoes.
     */
    @Override
    public Reversible getReverseInterface() {
        return this;
    }
}
