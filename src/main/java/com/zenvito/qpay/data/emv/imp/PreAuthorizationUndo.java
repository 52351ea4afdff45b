/*
 * Builds, sends and decodes the ISO 8583 messages that void an earlier pre-authorization and that
 * reverse such a void, reading everything from the TradeInfo current in TradeManager. Both methods
 * fill a UnionPayBean whose entry mode, PIN and chip fields depend on trade.cardType and on
 * whether pinBlock is the all-F no-PIN value. They add the authorization code and the source
 * batch, trace number and date of the original, then pack through posInterface and send via
 * BusinessPerAuthorizationImpl with PhoneBitmap.IPOS_PER. The round-trip time lands in
 * trade.traceTime; a response code other than 00 raises an exception, and otherwise the parsed
 * reply is returned. getReverseInterface returns this object, so reversal is the undo path for the
 * void.
 */
package com.zenvito.qpay.data.emv.imp;

import android.text.TextUtils;

import com.zenvito.exception.ApiException;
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
 * 预授权撤销
 */
public class PreAuthorizationUndo extends Transaction implements Reversible {
    /**
     * Passes the POS interface to Transaction; packing and parsing in both methods go through the
     * inherited posInterface.
     */
    public PreAuthorizationUndo(InteractWithPos posIntf) {
        super(posIntf);
    }

    /**
     * Sends the void (PRE_AUTH_VOID, processing code 200000, message type 11), pointing at the
     * original through the authorization code, source batch number, source trace number and source
     * date, and returns the parsed reply. A non-00 code throws ApiException carrying the whole
     * response's toString(), whereas reversal throws MobileTransException with only the code and
     * message.
     */
    @Override
    public UnionPayBean fetchData() throws Throwable {
        //获取当前交易信息
        TradeInfo trade = TradeManager.getInstance().getTradeInfo();
        //创建扩展报文数据实体类，在此类中封装了银联报文和各厂商数据信息
        Iso8583Request extendPayBean = new Iso8583Request();
        //创建银联报文数据实体类，在此类封装银联报文数据信息
        UnionPayBean unionPayBean = new UnionPayBean();
        //设置预授权撤销
        extendPayBean.setTransType(TransType.PRE_AUTH_VOID);
        //设置主账号
        unionPayBean.setPan(trade.cardNo);
        //设置交易处理码
        unionPayBean.setProcessCode("200000");
        //设置交易金额，交易金额不能为空，且长度为12位，右对齐,左补0
        unionPayBean.setAmount(trade.amount);
        //设置受卡方系统跟踪号
        unionPayBean.setSystemsTraceAuditNumber(trade.systemTrackNo);

        //判断是否为非接好非磁条卡
        if (trade.cardType == 0) {
            // Entry mode is set only for card types 0, 1 and 2; any other type leaves it unset and
            // adds no PIN or chip fields. Type 0 uses 022 without a PIN and 021 with one, and only
            // 021 adds the PIN block and security control. Types 1 and 2 pick 052 or 051 by the
            // same test. They then always add the chip data, PIN field and sequence number, so a
            // no-PIN type 1 or 2 void passes the all-F block to setPin.
            if ("FFFFFFFFFFFFFFFF".equals(trade.pinBlock)) {
                //非接好非磁条卡免密无需做任何处理
                unionPayBean.setPosEntryModeCode("022");
            } else {
                //非接好非磁条有密
                unionPayBean.setPosEntryModeCode("021");
                //设置pinBlock
                unionPayBean.setPin(trade.pinBlock);
                //设置安全控制信息域
                unionPayBean.setSecurityControlInfo("2000000000000000");
            }
        } else if (trade.cardType == 1 || trade.cardType == 2) {
            //非接免密
            if ("FFFFFFFFFFFFFFFF".equals(trade.pinBlock)) {
                //非接免密
                unionPayBean.setPosEntryModeCode("052");
            } else {
                //非接有密,必须有二磁、卡有效期、pinblock、55域
                unionPayBean.setPosEntryModeCode("051");
                //设置卡片有效期
                unionPayBean.setDateExpiration(trade.validity);
                //设置PIN截取码
                unionPayBean.setPosPinCaptureCode("12");
                //设置安全控制信息域f
                unionPayBean.setSecurityControlInfo("2000000000000000");
            }
            //传递IC原生信息
            unionPayBean.setICSystemRelated(trade.emvData);
            //设置pinBlock
            unionPayBean.setPin(trade.pinBlock);
            //设置卡片序列号
            unionPayBean.setCardSequenceNumber(trade.panSerial);
        }
        //设置服务点条件码
        unionPayBean.setPosConditionCode("06");
        //设置二磁道内容
        unionPayBean.setTrack2(trade.track2Data);
        //设置授权码
        unionPayBean.setAuthorizationCode(trade.authorizationCode);
        //设置受卡方终端标识码,15位，长度不够补空格在后
        unionPayBean.setCardAcceptorTerminalId(AppPreferences.getTerminalCode());
        //设置受卡方标识码,15位
        unionPayBean.setCardAcceptorId(AppPreferences.getStoreCode());
        //设置交易货币代码
        unionPayBean.setCurrencyCode("156");
        //设置市接入类型
        unionPayBean.setMsgTypeCode("11");
        //设置批次号
        unionPayBean.setBatchNo(trade.batchNo);
        //设置原始交易批次号
        unionPayBean.setSourceBatchNo(trade.sourceBatchNo);
        //设置原始交易受卡方系统跟踪号
        unionPayBean.setSourcePosRequestId(trade.sourceSysTrackNo);
        //设置原交易日期（yyyymmddhh24miss）
        unionPayBean.setSourceTranDate(String.valueOf(trade.sourceOrderDate));

        //获取第三方交易订单号
        if (!TextUtils.isEmpty(trade.thirdPartyTransOrderNum)) {
            //创建tlv对象数组
            BerTlvObject[] berTlvs = new BerTlvObject[1];
            //订单号 tag=DF31
            BerTlvObject ber1 = new BerTlvObject("DF31", trade.thirdPartyTransOrderNum.getBytes());
            // Built only when thirdPartyTransOrderNum is non-empty; reversal has no such step, so
            // a void reversal never carries DF31.
            berTlvs[0] = ber1;
            // The DF31 entry holds the hex form of the encoded one-element TLV array, not the
            // order number text itself.
            String ber_out = ISO8583Utile.bytesToHexString(new BerTlvEncoder().encode(berTlvs));
            Map<String, String> map = new HashMap<>();
            map.put("DF31", ber_out);
            // setCurrencyCodeCardholderMap gets a fresh map whose only key is DF31.
            unionPayBean.setCurrencyCodeCardholderMap(map);
        }

        //将银联数据装载到扩展数据实体中
        extendPayBean.setUnionPayBean(unionPayBean);
        //编码请求报文
        byte[] data = Iso8583Packer.pack(extendPayBean, posInterface);

        //创建业务层请求参数bean
        RequestTransBean requestBean = new RequestTransBean();
        //设置设备唯一标识
        requestBean.field5 = AppPreferences.getDeviceId();
        //设置登录key
        requestBean.loginKey = AppPreferences.getLoginKey();
        //设置macKey
        requestBean.macKey = AppPreferences.getMacKey();
        //设置操作员号
        requestBean.operatorCode = AppPreferences.getOperatorCode();
        //设置交易传输数据
        requestBean.setData(data);

        //调用业务层
        BusinessPerAuthorizationImpl businessPerAuthImpl = new BusinessPerAuthorizationImpl();
        //记录发送时间
        trade.traceTime = System.currentTimeMillis();
        //发送交易并接收返回数据
        ResponseTransBean responseTransBean = businessPerAuthImpl.send(requestBean, PhoneBitmap.IPOS_PER);
        //记录交易过程的时间
        trade.traceTime = System.currentTimeMillis() - trade.traceTime;

        //判断交易是否成功
        if (!"00".equals(responseTransBean.responseCode)) {
            //交易异常，自定义异常，用于交易中断
            throw new ApiException(responseTransBean.responseCode, responseTransBean.errorMsg, responseTransBean.toString());
        }

        //解析返回结果
        UnionPayBean result = MessageParser.parse(responseTransBean.msg8583, posInterface);
        // Only a 00 reply reaches this return; the parsed UnionPayBean is what fetchData hands
        // back.
        return result;
    }

    /**
     * 取得冲正数据和对数据做其他处理
     *
     * @throws Throwable
     */
    @Override
    public UnionPayBean reversal() throws Throwable {
        //获取当前交易信息
        TradeInfo trade = TradeManager.getInstance().getTradeInfo();
        //创建扩展报文数据实体类，在此类中封装了银联报文和各厂商数据信息
        Iso8583Request extendPayBean = new Iso8583Request();
        //创建银联报文数据实体类，在此类封装银联报文数据信息
        UnionPayBean unionPayBean = new UnionPayBean();
        //设置预授权撤销冲正
        extendPayBean.setTransType(TransType.PRE_AUTH_VOID_REVERSAL);
        //设置主账号
        unionPayBean.setPan(trade.cardNo);
        //设置交易处理码
        unionPayBean.setProcessCode("200000");
        //设置交易金额，交易金额不能为空，且长度为12位，右对齐,左补0
        unionPayBean.setAmount(trade.amount);
        //设置受卡方系统跟踪号
        unionPayBean.setSystemsTraceAuditNumber(trade.systemTrackNo);

        //判断是否为非接好非磁条卡
        if (trade.cardType == 0) {
            // reversal uses the same card-type rules and fields as fetchData under
            // PRE_AUTH_VOID_REVERSAL, except that no DF31 order number is added and, unlike the
            // pre-authorization reversal, no response code is set. Example: card type 0 with
            // pinBlock FFFFFFFFFFFFFFFF gives entry mode 022 and no setPin call.
            if ("FFFFFFFFFFFFFFFF".equals(trade.pinBlock)) {
                //非接好非磁条卡免密无需做任何处理
                unionPayBean.setPosEntryModeCode("022");
            } else {
                //非接好非磁条有密
                unionPayBean.setPosEntryModeCode("021");
                //设置pinBlock
                unionPayBean.setPin(trade.pinBlock);
                //设置安全控制信息域
                unionPayBean.setSecurityControlInfo("2000000000000000");
            }
        } else if (trade.cardType == 1 || trade.cardType == 2) {
            //非接免密
            if ("FFFFFFFFFFFFFFFF".equals(trade.pinBlock)) {
                //非接免密
                unionPayBean.setPosEntryModeCode("052");
            } else {
                //非接有密,必须有二磁、卡有效期、pinblock、55域
                unionPayBean.setPosEntryModeCode("051");
                //设置卡片有效期
                unionPayBean.setDateExpiration(trade.validity);
                //设置PIN截取码
                unionPayBean.setPosPinCaptureCode("12");
                //设置安全控制信息域f
                unionPayBean.setSecurityControlInfo("2000000000000000");
            }
            //传递IC原生信息
            unionPayBean.setICSystemRelated(trade.emvData);
            //设置卡片序列号
            unionPayBean.setCardSequenceNumber(trade.panSerial);
            //设置pinBlock
            unionPayBean.setPin(trade.pinBlock);
        }
        //设置服务点条件码
        unionPayBean.setPosConditionCode("06");
        //设置二磁道内容
        unionPayBean.setTrack2(trade.track2Data);
        //设置授权码
        unionPayBean.setAuthorizationCode(trade.authorizationCode);
        //设置受卡方终端标识码,15位，长度不够补空格在后
        unionPayBean.setCardAcceptorTerminalId(AppPreferences.getTerminalCode());
        //设置受卡方标识码,15位
        unionPayBean.setCardAcceptorId(AppPreferences.getStoreCode());
        //设置交易货币代码
        unionPayBean.setCurrencyCode("156");
        //设置市接入类型
        unionPayBean.setMsgTypeCode("11");
        //设置批次号
        unionPayBean.setBatchNo(trade.batchNo);
        //设置原始交易批次号
        unionPayBean.setSourceBatchNo(trade.sourceBatchNo);
        //设置原始交易受卡方系统跟踪号
        unionPayBean.setSourcePosRequestId(trade.sourceSysTrackNo);
        //设置原交易日期（yyyymmddhh24miss）
        unionPayBean.setSourceTranDate(String.valueOf(trade.sourceOrderDate));

        //将银联数据装载到扩展数据实体中
        extendPayBean.setUnionPayBean(unionPayBean);
        //编码请求报文
        byte[] data = Iso8583Packer.pack(extendPayBean, posInterface);

        //创建业务层请求参数bean
        RequestTransBean requestBean = new RequestTransBean();
        //设置设备唯一标识
        requestBean.field5 = AppPreferences.getDeviceId();
        //设置登录key
        requestBean.loginKey = AppPreferences.getLoginKey();
        //设置macKey
        requestBean.macKey = AppPreferences.getMacKey();
        //设置操作员号
        requestBean.operatorCode = AppPreferences.getOperatorCode();
        //设置交易传输数据
        requestBean.setData(data);

        //调用业务层
        BusinessPerAuthorizationImpl businessPerAuthImpl = new BusinessPerAuthorizationImpl();
        //记录发送时间
        trade.traceTime = System.currentTimeMillis();
        //发送交易并接收返回数据
        ResponseTransBean responseTransBean = businessPerAuthImpl.send(requestBean, PhoneBitmap.IPOS_PER);
        //记录交易过程的时间
        trade.traceTime = System.currentTimeMillis() - trade.traceTime;

        //判断交易是否成功
        if (!"00".equals(responseTransBean.responseCode)) {
            //交易异常，自定义异常，用于交易中断
            throw new MobileTransException(responseTransBean.responseCode, responseTransBean.errorMsg);
        }

        //解析返回结果
        return MessageParser.parse(responseTransBean.msg8583, posInterface);
    }

    /**
     * The void is its own Reversible, so a reversal request runs reversal() above against the
     * TradeInfo current at that moment.
     */
    @Override
    public Reversible getReverseInterface() {
        return this;
    }
}
