/*
 * Builds, sends and decodes the ISO 8583 return-goods request for the TradeInfo current in
 * TradeManager, referencing the original transaction by retrieval reference number and by source
 * batch, trace number and date. fetchData fills a UnionPayBean, packs it through posInterface and
 * sends it via BusinessTransImpl. It then either parses the 00 reply or logs the code and throws
 * ApiException. getReverseInterface returns null, so this transaction has no reversal.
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
import com.zenvito.log.Logger;
import com.zenvito.qpay.data.business.BusinessTransImpl;
import com.zenvito.qpay.data.emv.Reversible;
import com.zenvito.qpay.data.emv.Transaction;
import com.zenvito.qpay.data.request.RequestTransBean;
import com.zenvito.qpay.data.response.ResponseTransBean;
import com.zenvito.qpay.trade.TradeInfo;
import com.zenvito.qpay.trade.TradeManager;
import com.zenvito.qpay.utils.TradeUtils;
import com.ng8.mobile.AppPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * 退货
 */
public class ReturnGoods extends Transaction {
    /**
     * Passes the POS interface to Transaction; fetchData packs and parses through the inherited
     * posInterface.
     */
    public ReturnGoods(InteractWithPos posIntf) {
        super(posIntf);
    }

    /**
     * Sends a return-goods request (RETURNGOODS, processing code 200000, message type 25) and
     * returns the parsed reply. Unlike the pre-authorization classes, it sets no system trace
     * number and adds no chip data, sequence number or expiry date for any card type, and operator
     * 001 and condition code 00 are fixed.
     */
    @Override
    public UnionPayBean fetchData() throws Throwable {
        //获取当前交易信息
        TradeInfo trade = TradeManager.getInstance().getTradeInfo();
        //创建扩展报文数据实体类，在此类中封装了银联报文和各厂商数据信息
        Iso8583Request extendPayBean = new Iso8583Request();
        //创建银联报文数据实体类，在此类封装银联报文数据信息
        UnionPayBean unionPayBean = new UnionPayBean();
        //设置退货交易
        extendPayBean.setTransType(TransType.RETURNGOODS);
        //设置主账号
        unionPayBean.setPan(trade.cardNo);
        //设置交易处理码
        unionPayBean.setProcessCode("200000");
        //设置交易金额，交易金额不能为空，且长度为12位，右对齐,左补0
        unionPayBean.setAmount(trade.amount);

        //判断有密还是无密,值为FFFFFFFFFFFFFFFF为无密
        boolean pin = !"FFFFFFFFFFFFFFFF".equals(trade.pinBlock);
        //获取服务点输入码
        unionPayBean.setPosEntryModeCode(TradeUtils.getPosEntryModeCode(trade.cardType, pin));
        // Only the exact all-F pinBlock counts as no PIN. Otherwise the block and security control
        // are set for every card type.
        if (pin) {
            //设置pinBlock
            unionPayBean.setPin(trade.pinBlock);
            //设置安全控制信息域
            unionPayBean.setSecurityControlInfo("2000000000000000");
        }

        //判断是否为非接好非磁条卡
        if (trade.cardType != 0) {
            // Capture code 12 is added only when a PIN exists and cardType is not 0; for cardType
            // 0 the PIN fields above are all that is sent.
            if (pin) {
                //当有密时有需要设置PIN获取方式
                unionPayBean.setPosPinCaptureCode("12");
            }
        }
        //操作员号
        unionPayBean.setOperator("001");
        //服务点条件码 00正常
        unionPayBean.setPosConditionCode("00");
        //设置二磁道内容
        unionPayBean.setTrack2(trade.track2Data);
        //设置检索参考号
        unionPayBean.setRetrievalReferenceNumber(trade.retrievalReferenceNumber);
        //设置受卡方终端标识码,15位，长度不够补空格在后
        unionPayBean.setCardAcceptorTerminalId(AppPreferences.getTerminalCode());
        //设置受卡方标识码,15位
        unionPayBean.setCardAcceptorId(AppPreferences.getStoreCode());
        //设置交易货币代码
        unionPayBean.setCurrencyCode("156");
        //设置市接入类型
        unionPayBean.setMsgTypeCode("25");
        //设置批次号
        unionPayBean.setBatchNo(trade.batchNo);
        //网络管理信息码
        unionPayBean.setNetMngInfoCode("00");
        //终端接入能力,1：磁条，3：ic，4：非接触式ic
        unionPayBean.setTerminalAbility("0");
        //卡片条件(发卡主机使用）0各种卡
        unionPayBean.setCardConditionCode("0");
        //获取第三方交易订单号
        if (!TextUtils.isEmpty(trade.thirdPartyTransOrderNum)) {
            //创建tlv对象数组
            BerTlvObject[] berTlvs = new BerTlvObject[1];
            //订单号 tag=DF31
            BerTlvObject ber1 = new BerTlvObject("DF31", trade.thirdPartyTransOrderNum.getBytes());
            // Runs only for a non-empty order number; the hex of the encoded single DF31 TLV
            // becomes the one map entry given to setCurrencyCodeCardholderMap.
            berTlvs[0] = ber1;
            String ber_out = ISO8583Utile.bytesToHexString(new BerTlvEncoder().encode(berTlvs));
            Map<String, String> map = new HashMap<>();
            map.put("DF31", ber_out);
            unionPayBean.setCurrencyCodeCardholderMap(map);
        }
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

        // Goes through BusinessTransImpl with no bitmap argument, unlike the pre-authorization
        // classes, and records no traceTime.
        BusinessTransImpl businessLoginTransImpl = new BusinessTransImpl();
        ResponseTransBean responseTransBean = businessLoginTransImpl.send(requestBean);

        //返回为非“00”
        if (!"00".equals(responseTransBean.responseCode)) {
            // Any code other than 00 is logged and then raised as ApiException with the response's
            // toString(), so the method returns only a successful, parsed reply.
            Logger.e("服务器返回 : "+responseTransBean.responseCode);
            throw new ApiException(responseTransBean.responseCode, responseTransBean.errorMsg, responseTransBean.toString());
        } else {
            //返回解析
            return MessageParser.parse(responseTransBean.msg8583, posInterface);
        }
    }

    /**
     * Returns null, so no Reversible exists for a return-goods transaction and no reversal message
     * is built for it.
     */
    @Override
    public Reversible getReverseInterface() {
        return null;
    }
}
