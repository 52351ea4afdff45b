/*
 * Sends a pre-authorization completion and, through the same class, its reversal. fetchData and
 * reverse build nearly identical messages from the shared trade info, including the batch, request
 * id and date of the original pre-authorization, pack them with the device connection and post
 * them through PosTransactionClient with the IPOS_PER bitmap. Both time the round trip into
 * tradeInfo.elapsedTime, throw RetCodeException on any response code other than "00" and parse the
 * returned message. Because getReverseInterface hands back this object, a reversal uses whatever
 * trade info is current in TradeInfoHolder when reverse is called.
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
 * Pre-authorization completion. It implements Reversible so the same object can send its own
 * reversal.
 */
public class PreAuthCompleteTransaction extends Transaction implements Reversible {

    public PreAuthCompleteTransaction(DeviceConnection posInterface) {
        super(posInterface);
    }

    @Override
    public DeviceRequest fetchData() throws Throwable {
        TradeInfo tradeInfo = TradeInfoHolder.getInstance().getTradeInfo();
        TransactionRequest request = new TransactionRequest();
        DeviceRequest msg = new DeviceRequest();
        request.setTransType(TransType.PRE_AUTH_COMP);

        msg.setProcessCode("000000");
        msg.setAmount(tradeInfo.amount);
        msg.setSystemsTraceAuditNumber(tradeInfo.traceNo);
        msg.setPan(tradeInfo.pan);
        // The entry mode is fixed rather than derived from the read type and PIN, and no track,
        // PIN or chip data is added; the card is identified by PAN and authorization code.
        msg.setPosEntryModeCode("012");
        msg.setPosConditionCode("06");
        msg.setAuthorizationCode(tradeInfo.authorizationCode);
        msg.setCardAcceptorTerminalId(AppPreferences.getTerminalCode());
        msg.setCardAcceptorId(AppPreferences.getStoreCode());
        msg.setCurrencyCode("156");
        msg.setMsgTypeCode("20");
        msg.setBatchNo(tradeInfo.batchNo);

        msg.setSourceBatchNo(tradeInfo.sourceBatchNo);
        msg.setSourcePosRequestId(tradeInfo.sourcePosRequestId);
        // String.valueOf turns the source date into text whatever its type; if it is a null
        // reference the field becomes "null".
        msg.setSourceTranDate(String.valueOf(tradeInfo.sourceTranDate));

        // The DF31 block goes only into the forward message; reverse builds its message without
        // it.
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

        // elapsedTime holds the start time until send returns, then the duration in milliseconds.
        tradeInfo.elapsedTime = System.currentTimeMillis();

        ResponseTransBean responseTran = posTransactionClient.send(requestTran, PhoneBitmap.IPOS_PER);

        tradeInfo.elapsedTime = System.currentTimeMillis() - tradeInfo.elapsedTime;

        // The literal-first comparison makes a null response code fail as well.
        if (!"00".equals(responseTran.responseCode)){
            throw new RetCodeException(responseTran.responseCode, responseTran.errorMsg);
        }


        return MessageParser.parse(responseTran.msg8583, posInterface);
    }

    /**
     * Reverses the completion with the same fields as fetchData, the reversal trans type, response
     * code "99" and no DF31 block. It reads TradeInfoHolder again, so it must run while the
     * completed trade's info is still held there.
     */
    @Override
    public DeviceRequest reverse() throws Throwable {
        TradeInfo tradeInfo = TradeInfoHolder.getInstance().getTradeInfo();
        TransactionRequest request = new TransactionRequest();
        DeviceRequest msg = new DeviceRequest();
        request.setTransType(TransType.PRE_AUTH_COMP_REVERSAL);

        msg.setProcessCode("000000");
        msg.setAmount(tradeInfo.amount);
        msg.setSystemsTraceAuditNumber(tradeInfo.traceNo);
        msg.setPan(tradeInfo.pan);
        msg.setPosEntryModeCode("012");
        msg.setPosConditionCode("06");
        // Only the reversal sets a response code; fetchData leaves it unset.
        msg.setResponseCode("99");
        msg.setAuthorizationCode(tradeInfo.authorizationCode);
        msg.setCardAcceptorTerminalId(AppPreferences.getTerminalCode());
        msg.setCardAcceptorId(AppPreferences.getStoreCode());
        msg.setCurrencyCode("156");
        msg.setMsgTypeCode("20");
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

        // Overwrites the duration recorded by fetchData with the reversal's own round trip.
        tradeInfo.elapsedTime = System.currentTimeMillis();

        ResponseTransBean responseTran = posTransactionClient.send(requestTran, PhoneBitmap.IPOS_PER);

        tradeInfo.elapsedTime = System.currentTimeMillis() - tradeInfo.elapsedTime;

        if (!"00".equals(responseTran.responseCode)){
            throw new RetCodeException(responseTran.responseCode, responseTran.errorMsg);
        }

        return MessageParser.parse(responseTran.msg8583, posInterface);
    }

    @Override
    public Reversible getReverseInterface() {
        // Returns this, so the reversal is built by reverse in this class.
        return this;
    }
}
