/*
 * Builds a bank-card balance inquiry as an ISO 8583 message, sends it and returns the parsed
 * reply. fetchData reads the shared TradeInfo from the TradeManager singleton and fills a
 * UnionPayBean. It wraps that bean in an Iso8583Request of type BALANCE and packs it through the
 * POS interface given to the constructor. The packed bytes go into a RequestTransBean with device
 * and key values from AppPreferences and are sent by BusinessTransImpl. The reply is then parsed
 * through the same POS interface, and this transaction offers no reversal.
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
import com.zenvito.log.Logger;
import com.zenvito.qpay.data.business.BusinessTransImpl;
import com.zenvito.qpay.data.emv.Reversible;
import com.zenvito.qpay.data.emv.Transaction;
import com.zenvito.qpay.data.request.RequestTransBean;
import com.zenvito.qpay.data.response.ResponseTransBean;
import com.zenvito.qpay.exception.MobileTransException;
import com.zenvito.qpay.trade.TradeInfo;
import com.zenvito.qpay.trade.TradeManager;
import com.zenvito.qpay.utils.TradeUtils;
import com.ng8.mobile.AppPreferences;
import com.zenvito.base.AppPrefs;

import java.util.HashMap;
import java.util.Map;

/**
 * 查值交易
 */
public class BalanceQuery extends Transaction{

    /**
     * Transaction keeps the POS interface, and both Iso8583Packer.pack and MessageParser.parse use
     * it later.
     */
    public BalanceQuery(InteractWithPos posInterface) {
        super(posInterface);
    }

    @Override
    public UnionPayBean fetchData() throws Throwable {
        //获取交易信息交易数据等
        TradeInfo tradeInfo = TradeManager.getInstance().getTradeInfo();
        // TradeInfo must already be filled by earlier steps of the trade, since every field below
        // is read from it and traceTime is written back into it.
        Logger.d(tradeInfo.toString());


        Iso8583Request extendPayBean = new Iso8583Request();
        UnionPayBean payBean = new UnionPayBean();
        //交易类型余额查询
        extendPayBean.setTransType(TransType.BALANCE);

        //设置交易信息
        payBean.setProcessCode("000000");
        payBean.setSystemsTraceAuditNumber(tradeInfo.systemTrackNo);
        payBean.setPosConditionCode("00");//公开条码类交易使用99，银行卡交易使用00
        payBean.setTrack2(tradeInfo.track2Data);
        payBean.setCardAcceptorTerminalId(AppPreferences.getTerminalCode());
        payBean.setCardAcceptorId(AppPreferences.getStoreCode());
        payBean.setCurrencyCode("156");//默认156，人民币
        payBean.setMsgTypeCode("22"); //消息类型编码22
        payBean.setBatchNo(tradeInfo.batchNo);
        payBean.setOperator("01");// 操作员编号（数字）
        payBean.setCustomField632(AppPrefs.getInstance().getHeaderLocateData());
        payBean.setUpdateFlag("00");
        //软件版本号（默认“V2016121501”）：上传手机POS软件的真实版本号
        payBean.setSoftVersion("V2016121501");
        //程序版本号（默认“V2017011601”）：上传手机POS软件的真实程序版本号
        payBean.setParamVersion("V2017011601");
        //受理指令明细：原样传递该指令明细。
        payBean.setDetailInqrng(tradeInfo.field59A2);
        // 全F的PIN块表示未输入密码
        boolean isPin = !"FFFFFFFFFFFFFFFF".equals(tradeInfo.pinBlock);
        //ic卡设置为071，密码为051，其它交易时都要设置为012
        payBean.setPosEntryModeCode(TradeUtils.getPosEntryModeCode(tradeInfo.cardType, isPin));
        // The PIN block and security control info are sent only when a PIN was entered. A null
        // pinBlock also counts as entered, because equals on the all-F literal returns false for
        // null.
        if (isPin) {
            payBean.setPin(tradeInfo.pinBlock);
            payBean.setSecurityControlInfo("2000000000000000");
        }
        // A cardType of 0 skips every card field below, so only the track 2 data identifies the
        // card. Any other value adds PAN, expiry, sequence number, IC data and the fixed
        // terminal-ability and card-condition fields.
        if (tradeInfo.cardType != 0) {
            //仅当使用了密码外设时才设置PIN输入最大长度
            if (isPin) payBean.setPosPinCaptureCode("12");
            //刷卡和插卡都需要的信息
            payBean.setPan(tradeInfo.cardNo);
            payBean.setDateExpiration(tradeInfo.validity);
            payBean.setCardSequenceNumber(tradeInfo.panSerial);
            payBean.setICSystemRelated(tradeInfo.emvData);
            payBean.setNetMngInfoCode("000");
            payBean.setTerminalAbility("5");
            payBean.setCardConditionCode("0");
        }

        // 控制域 设置DF31
        if(!TextUtils.isEmpty(tradeInfo.thirdPartyTransOrderNum)){
            // The order number bytes come from getBytes with the platform default charset. The map
            // value is the hex of the encoder's output for the DF31 object.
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
        BusinessTransImpl businessTrans = new BusinessTransImpl();
        //存储发起交易时间
        tradeInfo.traceTime = System.currentTimeMillis();
        // traceTime first holds the start time and, once send returns, is replaced with the
        // elapsed milliseconds. If send throws, it keeps the start time.
        ResponseTransBean responseTransBean = businessTrans.send(requestTransBean);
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

    @Override
    public Reversible getReverseInterface() {
        // Returning null means a balance inquiry has no reversal message, so callers must handle
        // the null.
        return null;
    }
}
