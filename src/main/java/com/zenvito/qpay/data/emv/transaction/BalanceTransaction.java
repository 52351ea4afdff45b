/*
 * Builds a balance inquiry from the shared trade info, packs it with the device connection, posts
 * it through the balance client and parses the reply into a DeviceRequest. fetchData reads every
 * per-card value from the TradeInfoHolder singleton and terminal values from AppPreferences, so
 * both must be filled before it runs. It writes the round-trip time back into the same trade info,
 * and getReverseInterface supplies no reversal for this type.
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
import com.zenvito.log.AppLogger;
import com.zenvito.qpay.data.api.BalanceClient;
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

public class BalanceTransaction extends Transaction {

    public BalanceTransaction(DeviceConnection posInterface) {
        super(posInterface);
    }

    @Override
    public DeviceRequest fetchData() throws Throwable {
        TradeInfo tradeInfo = TradeInfoHolder.getInstance().getTradeInfo();
        AppLogger.debug(tradeInfo.toString());
        TransactionRequest request = new TransactionRequest();
        DeviceRequest msg = new DeviceRequest();
        request.setTransType(TransType.BALANCE);

        msg.setProcessCode("000000");
        msg.setSystemsTraceAuditNumber(tradeInfo.traceNo);
        msg.setPosConditionCode("00");
        msg.setTrack2(tradeInfo.track2);
        msg.setCardAcceptorTerminalId(AppPreferences.getTerminalCode());
        msg.setCardAcceptorId(AppPreferences.getStoreCode());
        msg.setCurrencyCode("156");
        msg.setMsgTypeCode("22");
        msg.setBatchNo(tradeInfo.batchNo);
        msg.setOperator("01");
        msg.setCustomField632(AppPreferences.getCustomerPhone());
        msg.setUpdateFlag("00");

        msg.setSoftVersion("V2016121501");
        msg.setParamVersion("V2017011601");
        msg.setDetailInqrng(tradeInfo.detailInquiry);//余额明细查询
        // The all-F value marks that no PIN was entered; any other value, including null, counts
        // as a PIN and adds the PIN and security control fields.
        boolean hasPin = !"FFFFFFFFFFFFFFFF".equals(tradeInfo.pin);
        msg.setPosEntryModeCode(TradeUtil.buildTxnCode(tradeInfo.readCardType, hasPin));
        if (hasPin) {
            msg.setPin(tradeInfo.pin);
            msg.setSecurityControlInfo("2000000000000000");//安全控制信息
        }

        // 非磁条卡
        if (tradeInfo.readCardType != 0){
            // Only for non-zero read types do the PAN, expiry, sequence number and chip data go
            // into the message; with readCardType 0 the card reaches the server only through track
            // 2.
            if (hasPin) {
                msg.setPosPinCaptureCode("12");
            }
            msg.setPan(tradeInfo.pan);
            msg.setDateExpiration(tradeInfo.expiryDate);
            msg.setCardSequenceNumber(tradeInfo.cardSequenceNumber);

            msg.setICSystemRelated(tradeInfo.icSystemRelated);

            msg.setNetMngInfoCode("000");
            msg.setTerminalAbility("5");

            msg.setCardConditionCode("0");
        }


        // TextUtils.isEmpty treats both null and "" as absent, so DF31 is added only when there is
        // text; getBytes uses the platform default charset, and the one TLV is hex-encoded and
        // stored under key "DF31".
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

        BalanceClient balanceClient = new BalanceClient();

        // The field holds the start time until send returns and is then replaced by the duration
        // in milliseconds; if send throws it keeps the start timestamp.
        tradeInfo.elapsedTime = System.currentTimeMillis();

        ResponseTransBean responseTran = balanceClient.send(requestTran);

        tradeInfo.elapsedTime = System.currentTimeMillis() - tradeInfo.elapsedTime;

        // With the literal first, a null response code also throws; anything other than "00"
        // becomes a RetCodeException carrying the server's code and message.
        if (!"00".equals(responseTran.responseCode)){
            throw new RetCodeException(responseTran.responseCode, responseTran.errorMsg);
        }

        return MessageParser.parse(responseTran.msg8583, posInterface);
    }

    @Override
    public Reversible getReverseInterface() {
        // Null means this transaction has no reversal object.
        return null;
    }
}
