/*
 * Sends a void of a pre-authorization completion and, when needed, a reversal of that void, each
 * as a packed ISO 8583 message, and returns the parsed reply. Both methods read the shared
 * TradeInfo from the TradeManager singleton. Each builds a UnionPayBean with processing code
 * "200000", entry mode "012", condition code "06", message type "21", and the original batch,
 * trace number and date. Both send through BusinessPerAuthorizationImpl with PhoneBitmap.IPOS_PER
 * and throw MobileTransException on any code other than "00". getReverseInterface returns this
 * object, so the void's reversal is reached through Reversible.
 */
package com.zenvito.qpay.data.emv.imp;

import android.text.TextUtils;

import iso8583.Iso8583Request;
import com.zenvito.iso8583.InteractWithPos;
import iso8583.MessageParser;
import iso8583.Iso8583Packer;
import iso8583.UnionPayBean;
import com.zenvito.iso8583.utils.BerTlvEncoder;
import com.zenvito.iso8583.utils.BerTlvObject;
import iso8583.utils.ISO8583Utile;
import iso8583.field.TransType;
import com.zenvito.qpay.data.business.BusinessPerAuthorizationImpl;
import com.zenvito.qpay.data.emv.Reversible;
import com.zenvito.qpay.data.emv.Transaction;
import com.zenvito.qpay.data.message.PhoneBitmap;
import com.zenvito.qpay.data.request.RequestTransBean;
import com.zenvito.qpay.data.response.ResponseTransBean;
import com.zenvito.qpay.exception.MobileTransException;
import com.zenvito.qpay.trade.TradeInfo;
import com.zenvito.qpay.trade.TradeManager;
import com.ng8.mobile.AppPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * 预授权完成撤销
 */
public class PreAuthCompleteUndo extends Transaction implements Reversible{

    public PreAuthCompleteUndo(InteractWithPos posInterface) {
        super(posInterface);
    }

    /**
     * The void names the completion to undo by its retrieval reference number and authorization
     * code, together with the source batch, trace number and date, all read from TradeInfo.
     */
    @Override
    public UnionPayBean fetchData() throws Throwable {
        //获取交易信息交易数据等
        TradeInfo tradeInfo = TradeManager.getInstance().getTradeInfo();
        Iso8583Request extendPayBean = new Iso8583Request();
        UnionPayBean payBean = new UnionPayBean();
        //交易类型预授权完成撤销
        extendPayBean.setTransType(TransType.PRE_AUTH_COMP_VOID);

        //设置交易信息
        payBean.setProcessCode("200000");//预授权完成撤销,域3中置为：200000
        payBean.setAmount(tradeInfo.amount);//预授权完成撤销的金额同初始预授权的金额
        payBean.setSystemsTraceAuditNumber(tradeInfo.systemTrackNo);//撤销交易的POS终端流水号
        payBean.setPan(tradeInfo.cardNo);
        payBean.setPosEntryModeCode("012");//预授权完成交易信息：域22.1 文档值：012
        payBean.setPosConditionCode("06");
        payBean.setRetrievalReferenceNumber(tradeInfo.retrievalReferenceNumber);//撤销交易的检索参考号
        payBean.setCardAcceptorTerminalId(AppPreferences.getTerminalCode());
        payBean.setAuthorizationCode(tradeInfo.authorizationCode);
        payBean.setCardAcceptorId(AppPreferences.getStoreCode());
        payBean.setCurrencyCode("156");//默认156，人民币
        payBean.setMsgTypeCode("21");//预授权完成撤销 : 21
        payBean.setBatchNo(tradeInfo.batchNo);
        payBean.setSourceBatchNo(tradeInfo.sourceBatchNo);
        payBean.setSourcePosRequestId(tradeInfo.sourceSysTrackNo);
        // String.valueOf turns sourceOrderDate into text whatever its declared type, so it goes
        // out exactly as TradeInfo stores it.
        payBean.setSourceTranDate(String.valueOf(tradeInfo.sourceOrderDate));


        // 控制域 设置DF31
        if(!TextUtils.isEmpty(tradeInfo.thirdPartyTransOrderNum)){
            // The DF31 entry is added only when a third-party order number exists, and only in
            // fetchData. Its bytes come from getBytes with the platform default charset.
            BerTlvObject[] objects = {new BerTlvObject("DF31", tradeInfo.thirdPartyTransOrderNum.getBytes())};
            String hexString = ISO8583Utile.bytesToHexString(new BerTlvEncoder().encode(objects));
            Map<String, String>map=new HashMap<>();
            map.put("DF31",hexString);
            payBean.setCurrencyCodeCardholderMap(map);
        }

        //设置8583数据域
        extendPayBean.setUnionPayBean(payBean);

        //对8583交易数据打包并返回打包后的数据
        byte[] posData = Iso8583Packer.pack(extendPayBean, posInterface);
        //封装统一收单请求参数
        RequestTransBean requestTransBean = new RequestTransBean();
        requestTransBean.field5 = AppPreferences.getDeviceId();
        requestTransBean.loginKey = AppPreferences.getLoginKey();
        requestTransBean.macKey = AppPreferences.getMacKey();
        requestTransBean.operatorCode = AppPreferences.getOperatorCode();
        requestTransBean.setData(posData);
        //发送交易请求
        BusinessPerAuthorizationImpl businessTrans = new BusinessPerAuthorizationImpl();
        //存储发起交易时间
        tradeInfo.traceTime = System.currentTimeMillis();
        // traceTime holds the start time until send returns and is then replaced with the elapsed
        // milliseconds. If send throws, it keeps the start time.
        ResponseTransBean responseTransBean = businessTrans.send(requestTransBean, PhoneBitmap.IPOS_PER);
        //存储交易间隔时间
        tradeInfo.traceTime = System.currentTimeMillis() - tradeInfo.traceTime;
        // Only "00" counts as success, and a null responseCode also throws because equals is
        // called on the literal.
        if (!"00".equals(responseTransBean.responseCode)) {
            throw new MobileTransException(responseTransBean.responseCode, responseTransBean.errorMsg);
        }
        //解包并返回对象
        return MessageParser.parse(responseTransBean.msg8583, posInterface);
    }

    /**
     * Sends the void's fields again with response code "99" and type PRE_AUTH_COMP_VOID_REVERSAL,
     * without the retrieval reference number, authorization code or DF31 entry. It reads the
     * current TradeInfo, so it must run before that object is replaced by another trade.
     */
    @Override
    public UnionPayBean reversal() throws Throwable {
        //获取交易信息交易数据等
        TradeInfo tradeInfo = TradeManager.getInstance().getTradeInfo();

        Iso8583Request extendPayBean = new Iso8583Request();
        UnionPayBean payBean = new UnionPayBean();
        //交易类型预授权完成撤销冲正
        extendPayBean.setTransType(TransType.PRE_AUTH_COMP_VOID_REVERSAL);

        //设置交易信息
        payBean.setProcessCode("200000");//预授权完成撤销,域3中置为：200000
        payBean.setAmount(tradeInfo.amount);//预授权完成撤销的金额同初始预授权的金额
        payBean.setSystemsTraceAuditNumber(tradeInfo.systemTrackNo);//撤销交易的POS终端流水号
        payBean.setPan(tradeInfo.cardNo);
        payBean.setPosEntryModeCode("012");//预授权完成交易信息：域22.1 文档值：012
        payBean.setPosConditionCode("06");
        payBean.setResponseCode("99"); // 预授权完成撤销冲正 : 99
        payBean.setCardAcceptorTerminalId(AppPreferences.getTerminalCode());
        payBean.setCardAcceptorId(AppPreferences.getStoreCode());
        payBean.setCurrencyCode("156");//默认156，人民币
        payBean.setMsgTypeCode("21");//预授权完成撤销 : 21
        payBean.setBatchNo(tradeInfo.batchNo);
        payBean.setSourceBatchNo(tradeInfo.sourceBatchNo);
        payBean.setSourcePosRequestId(tradeInfo.sourceSysTrackNo);
        payBean.setSourceTranDate(String.valueOf(tradeInfo.sourceOrderDate));

        //设置8583数据域
        extendPayBean.setUnionPayBean(payBean);

        //对8583交易数据打包并返回打包后的数据
        byte[] posData = Iso8583Packer.pack(extendPayBean, posInterface);
        //封装统一收单请求参数
        RequestTransBean requestTransBean = new RequestTransBean();
        requestTransBean.field5 = AppPreferences.getDeviceId();
        requestTransBean.loginKey = AppPreferences.getLoginKey();
        requestTransBean.macKey = AppPreferences.getMacKey();
        requestTransBean.operatorCode = AppPreferences.getOperatorCode();
        requestTransBean.setData(posData);
        //发送交易请求
        BusinessPerAuthorizationImpl businessTrans = new BusinessPerAuthorizationImpl();
        //存储发起交易时间
        tradeInfo.traceTime = System.currentTimeMillis();
        ResponseTransBean responseTransBean = businessTrans.send(requestTransBean, PhoneBitmap.IPOS_PER);
        //存储交易间隔时间
        tradeInfo.traceTime = System.currentTimeMillis() - tradeInfo.traceTime;
        if (!"00".equals(responseTransBean.responseCode)) {
            throw new MobileTransException(responseTransBean.responseCode, responseTransBean.errorMsg);
        }
        //解包并返回对象
        return MessageParser.parse(responseTransBean.msg8583, posInterface);
    }

    @Override
    public Reversible getReverseInterface() {
        // Returning this makes the object its own reversal handler, so callers reach reversal
        // through the Reversible interface.
        return this;
    }
}
