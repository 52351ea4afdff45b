/*
 * Builds a void of an earlier purchase from the shared TradeInfo. It points at the original
 * through retrievalRef, sourceBatchNo, sourcePosRequestId and sourceTranDate. The request is
 * packed with the inherited posInterface, sent through BalanceClient and checked for response code
 * "00", and the reply is parsed into a DeviceRequest. getReverseInterface returns null, so this
 * type offers no reversal path. Unlike the purchase, the amount comes from amountYuan through
 * FormatUtil.formatFenPadded, and no elapsed time is recorded.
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
import com.zenvito.qpay.data.client.BalanceClient;
import com.zenvito.qpay.data.emv.Reversible;
import com.zenvito.qpay.data.emv.Transaction;
import com.zenvito.qpay.data.request.RequestTransBean;
import com.zenvito.qpay.data.response.ResponseTransBean;
import com.zenvito.qpay.error.RetCodeException;
import com.zenvito.qpay.trade.TradeInfo;
import com.zenvito.qpay.trade.TradeInfoHolder;
import com.zenvito.qpay.utils.FormatUtil;
import com.zenvito.qpay.utils.TradeUtil;
import com.ng8.mobile.AppPreferences;

import java.util.HashMap;
import java.util.Map;

public class PurchaseVoidTransaction extends Transaction {

    public PurchaseVoidTransaction(DeviceConnection deviceConnection) {
        super(deviceConnection);
    }

    @Override
    public DeviceRequest fetchData() throws Throwable {
        TradeInfo info = TradeInfoHolder.getInstance().getTradeInfo();

        TransactionRequest transactionRequest = new TransactionRequest();
        DeviceRequest request = new DeviceRequest();
        transactionRequest.setTransType(TransType.PURCHASE_VOID);
        request.setProcessCode("200000");
        // The amount is formatted from amountYuan rather than copied from info.amount, so that
        // field must be filled for a void.
        request.setAmount(FormatUtil.formatFenPadded(info.amountYuan));

        // PIN detection matches the purchase: only the all-F block means no PIN, and null counts
        // as a PIN.
        boolean isHasPin = !"FFFFFFFFFFFFFFFF".equals(info.pinBlock);
        request.setPosEntryModeCode(TradeUtil.buildTxnCode(info.posType, isHasPin));
        if (isHasPin) {
            request.setPin(info.pinBlock);
            request.setSecurityControlInfo("2000000000000000");
        }

        // A non-zero posType adds the card fields but, unlike the purchase, leaves out the IC
        // data.
        if (info.posType != 0) {
            if (isHasPin) {
                request.setPosPinCaptureCode("12");
            }
            request.setPan(info.pan);
            request.setDateExpiration(info.expiryDate);
            request.setCardSequenceNumber(info.cardSequenceNumber);
            request.setNetMngInfoCode("000");
            request.setTerminalAbility("5");
            request.setCardConditionCode("0");
        }

        request.setPosConditionCode("00");
        request.setTrack2(info.track2);
        // The retrieval reference and the source batch, request id and date below together
        // identify the purchase being voided.
        request.setRetrievalReferenceNumber(info.retrievalRef);
        request.setCardAcceptorTerminalId(AppPreferences.getTerminalCode());
        request.setCardAcceptorId(AppPreferences.getStoreCode());
        request.setCurrencyCode("156");
        request.setMsgTypeCode("23");
        request.setBatchNo(info.batchNo);

        request.setSourceBatchNo(info.sourceBatchNo);
        request.setSourcePosRequestId(info.sourcePosRequestId);

        // Cardholder text is sent as a hex-encoded DF31 TLV, as in the purchase. Empty or null
        // text sends nothing.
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

        request.setSourceTranDate(info.sourceTranDate);

        request.setUpdateFlag("00");
        request.setSoftVersion("V2016121501");
        request.setParamVersion("V2017011601");


        // Every field must be set before this point, because packing reads the attached request.
        transactionRequest.setUnionPayBean(request);

        byte[] packData = MessagePacker.pack(transactionRequest, posInterface);


        RequestTransBean requestTransBean = new RequestTransBean();
        requestTransBean.field5 = AppPreferences.getDeviceId();
        requestTransBean.loginKey = AppPreferences.getTerminalInfo();
        requestTransBean.macKey = AppPreferences.getMacKey();
        requestTransBean.operatorCode = AppPreferences.getOperatorCode();
        requestTransBean.setData(packData);

        BalanceClient client = new BalanceClient();

        ResponseTransBean msg = client.send(requestTransBean);

        // Any response code but "00", including null, throws RetCodeException, and the reply body
        // is not parsed.
        if (!"00".equals(msg.responseCode)) {
            throw new RetCodeException(msg.responseCode, msg.errorMsg);
        }

        // parse reponse message
        DeviceRequest response = MessageParser.parse(msg.msg8583, posInterface);

        return response;
    }

    @Override
    public Reversible getReverseInterface() {
        // Null tells callers that a void cannot be reversed through this object.
        return null;
    }
}
