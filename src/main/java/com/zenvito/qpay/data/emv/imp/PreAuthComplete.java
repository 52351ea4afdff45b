/*
 * Sends a pre-authorization completion and, when needed, its reversal, each as a packed ISO 8583
 * message, and returns the parsed reply. fetchData and reversal both read the shared TradeInfo
 * from the TradeManager singleton. Each builds a UnionPayBean with entry mode "012", condition
 * code "06", message type "20", and the source batch, trace number and date of the original
 * pre-authorization. Both send through BusinessPerAuthorizationImpl with PhoneBitmap.IPOS_PER and
 * throw MobileTransException on any code other than "00". getReverseInterface returns this object,
 * which is how a caller reaches reversal.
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
 * 预授权完成
 */
public class PreAuthComplete extends Transaction implements Reversible{

    public PreAuthComplete(InteractWithPos posInterface) {
        super(posInterface);
    }

    /**
     * No track, expiry or IC data is sent here; the card is named only by its PAN and by the
     * authorization code of the earlier pre-authorization.
     */
    @Override
    public UnionPayBean fetchData() throws Throwable {
        //获取交易信息交易数据等
        TradeInfo tradeInfo = TradeManager.getInstance().getTradeInfo();


        Iso8583Request extendPayBean = new Iso8583Request();
        UnionPayBean payBean = new UnionPayBean();
        //交易类型预授权完成
        extendPayBean.setTransType(TransType.PRE_AUTH_COMP);

        //设置交易信息
        payBean.setProcessCode("000000");
        payBean.setAmount(tradeInfo.amount);
        payBean.setSystemsTraceAuditNumber(tradeInfo.systemTrackNo);
        payBean.setPan(tradeInfo.cardNo);
        payBean.setPosEntryModeCode("012");//预授权完成交易信息：域22.1 文档值：012
        payBean.setPosConditionCode("06");
        payBean.setAuthorizationCode(tradeInfo.authorizationCode);
        payBean.setCardAcceptorTerminalId(AppPreferences.getTerminalCode());
        payBean.setCardAcceptorId(AppPreferences.getStoreCode());
        payBean.setCurrencyCode("156");//默认156，人民币
        payBean.setMsgTypeCode("20"); //预授权 & 预授权撤销 & 预授权完成 : 20
        payBean.setBatchNo(tradeInfo.batchNo);
        payBean.setSourceBatchNo(tradeInfo.sourceBatchNo);
        payBean.setSourcePosRequestId(tradeInfo.sourceSysTrackNo);
        // String.valueOf turns sourceOrderDate into text whatever its declared type, so it goes
        // out exactly as stored, with no padding or reformatting here.
        payBean.setSourceTranDate(String.valueOf(tradeInfo.sourceOrderDate));


        //控制域 设置DF31
        if(!TextUtils.isEmpty(tradeInfo.thirdPartyTransOrderNum)){
            // Only fetchData adds the DF31 entry; reversal never sends the third-party order
            // number. The bytes use the platform default charset.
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
        // After this call traceTime ends as the elapsed milliseconds of the send, or stays at the
        // start time if send throws.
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
     * Builds the same fields as fetchData, adds response code "99" and uses type
     * PRE_AUTH_COMP_REVERSAL. It reads the current TradeInfo, so it must run while that object
     * still holds the completion's amount, card and trace number. The completion's own
     * systemTrackNo is sent again.
     */
    @Override
    public UnionPayBean reversal() throws Throwable {
        //获取交易信息交易数据等
        TradeInfo tradeInfo = TradeManager.getInstance().getTradeInfo();



        Iso8583Request extendPayBean = new Iso8583Request();
        UnionPayBean payBean = new UnionPayBean();
        //交易类型预授权完成冲正
        extendPayBean.setTransType(TransType.PRE_AUTH_COMP_REVERSAL);

        //设置交易信息
        payBean.setProcessCode("000000");
        payBean.setAmount(tradeInfo.amount);
        payBean.setSystemsTraceAuditNumber(tradeInfo.systemTrackNo);
        payBean.setPan(tradeInfo.cardNo);
        payBean.setPosEntryModeCode("012");
        payBean.setPosConditionCode("06");
        payBean.setResponseCode("99"); //预授权交易冲正 : 99
        payBean.setAuthorizationCode(tradeInfo.authorizationCode);
        payBean.setCardAcceptorTerminalId(AppPreferences.getTerminalCode());
        payBean.setCardAcceptorId(AppPreferences.getStoreCode());
        payBean.setCurrencyCode("156");//默认156，人民币
        payBean.setMsgTypeCode("20");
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
        // Returning this lets the caller reach reversal through the Reversible interface.
        return this;
    }
}
