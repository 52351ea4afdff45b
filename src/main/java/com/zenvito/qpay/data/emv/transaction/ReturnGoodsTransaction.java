/*
 * Builds a return-goods request from the shared TradeInfo, referencing the original sale by
 * retrieval reference, source batch, source request id and source date. The request is packed with
 * the inherited posInterface and sent through BalanceClient, and the reply is parsed into a
 * DeviceRequest. The PAN is sent whatever the posType, and the network and terminal capability
 * codes are fixed values different from the purchase's. On failure it logs the code and throws
 * ApiException with the whole response text. getReverseInterface returns null, so there is no
 * reversal path.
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
import com.zenvito.qpay.data.client.BalanceClient;
import com.zenvito.qpay.data.emv.Reversible;
import com.zenvito.qpay.data.emv.Transaction;
import com.zenvito.qpay.data.request.RequestTransBean;
import com.zenvito.qpay.data.response.ResponseTransBean;
import com.zenvito.qpay.trade.TradeInfo;
import com.zenvito.qpay.trade.TradeInfoHolder;
import com.zenvito.qpay.utils.TradeUtil;
import com.ng8.mobile.AppPreferences;

import java.util.HashMap;
import java.util.Map;

public class ReturnGoodsTransaction extends Transaction {

    public ReturnGoodsTransaction(DeviceConnection deviceConnection) {
        super(deviceConnection);
    }

    @Override
    public DeviceRequest fetchData() throws Throwable {
        // TradeInfo must already hold the original sale's references as well as the current card
        // and PIN data.
        TradeInfo info = TradeInfoHolder.getInstance().getTradeInfo();
        TransactionRequest transactionRequest = new TransactionRequest();
        DeviceRequest deviceRequest = new DeviceRequest();

        transactionRequest.setTransType(TransType.RETURNGOODS);

        // The PAN is set unconditionally here, while the other two types send it only when posType
        // is non-zero.
        deviceRequest.setPan(info.pan);
        deviceRequest.setProcessCode("200000");
        deviceRequest.setAmount(info.amount);

        // Only the all-F block means no PIN. A null pinBlock counts as a PIN and is passed to
        // setPin.
        boolean isHasPin = !"FFFFFFFFFFFFFFFF".equals(info.pinBlock);
        deviceRequest.setPosEntryModeCode(TradeUtil.buildTxnCode(info.posType, isHasPin));
        if (isHasPin) {
            deviceRequest.setPin(info.pinBlock);
            deviceRequest.setSecurityControlInfo("2000000000000000");
        }

        // posType affects only the PIN capture code here. Expiry, sequence number and IC data are
        // never sent for a return.
        if (info.posType != 0) {
            if (isHasPin) {
                deviceRequest.setPosPinCaptureCode("12");
            }
        }
        // The operator code differs from the purchase's "01".
        deviceRequest.setOperator("001");
        deviceRequest.setPosConditionCode("00");
        deviceRequest.setTrack2(info.track2);
        deviceRequest.setRetrievalReferenceNumber(info.retrievalRef);
        deviceRequest.setCardAcceptorTerminalId(AppPreferences.getTerminalCode());
        deviceRequest.setCardAcceptorId(AppPreferences.getStoreCode());
        deviceRequest.setCurrencyCode("156");
        deviceRequest.setMsgTypeCode("25");
        deviceRequest.setBatchNo(info.batchNo);
        // These fixed codes are applied for every card type, not just when posType is non-zero.
        deviceRequest.setNetMngInfoCode("00");
        deviceRequest.setTerminalAbility("0");
        deviceRequest.setCardConditionCode("0");


        // Cardholder text is encoded as one hex DF31 TLV using the default charset. Empty or null
        // text adds nothing.
        if (!TextUtils.isEmpty(info.cardholderInfo)) {
            TlvEntry messageBean = new TlvEntry("DF31", info.cardholderInfo.getBytes());
            TlvEntry[] beans = {messageBean};
            TlvEncoder encoder = new TlvEncoder();
            byte[] datas = encoder.encode(beans);
            String field55 = HashUtils.toHexString(datas);

            Map<String, String> cardholderMap = new HashMap<>();
            cardholderMap.put("DF31", field55);
            deviceRequest.setCurrencyCodeCardholderMap(cardholderMap);
        }
        deviceRequest.setSourceBatchNo(info.sourceBatchNo);
        deviceRequest.setSourcePosRequestId(info.sourcePosRequestId);
        // String.valueOf turns a null reference into the text "null", which would then be packed
        // as the source date.
        deviceRequest.setSourceTranDate(String.valueOf(info.sourceTranDate));
        transactionRequest.setUnionPayBean(deviceRequest);

        byte[] packData = MessagePacker.pack(transactionRequest, posInterface);


        RequestTransBean requestTransBean = new RequestTransBean();
        requestTransBean.field5 = AppPreferences.getDeviceId();
        requestTransBean.loginKey = AppPreferences.getTerminalInfo();
        requestTransBean.macKey = AppPreferences.getMacKey();
        requestTransBean.operatorCode = AppPreferences.getOperatorCode();
        requestTransBean.setData(packData);

        BalanceClient client = new BalanceClient();

        ResponseTransBean msg = client.send(requestTransBean);

        // A non-"00" code, null included, is logged and raised as ApiException carrying the code,
        // message and msg.toString(), unlike the RetCodeException thrown by the other two types.
        if (!"00".equals(msg.responseCode)) {
            AppLogger.error("服务器返回 : " + msg.responseCode);
            throw new ApiException(msg.responseCode, msg.errorMsg, msg.toString());
        }

        // parse reponse message
        DeviceRequest response = MessageParser.parse(msg.msg8583, posInterface);

        return response;
    }

    @Override
    public Reversible getReverseInterface() {
        // Returning null means a return cannot be reversed through this object.
        return null;
    }
}
