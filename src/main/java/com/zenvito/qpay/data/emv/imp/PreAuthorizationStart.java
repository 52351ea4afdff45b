/*
 * Builds, sends and decodes the ISO 8583 messages for a pre-authorization and for its reversal,
 * both filled from the TradeInfo that TradeManager.getInstance() holds at call time. fetchData and
 * reversal each fill a UnionPayBean and wrap it in an Iso8583Request tagged with the transaction
 * type. They pick the PIN, entry-mode and chip fields by trade.cardType and by whether pinBlock is
 * the all-F no-PIN value, pack the request through posInterface and send it via
 * BusinessPerAuthorizationImpl with PhoneBitmap.IPOS_PER. Each writes the round-trip time in
 * milliseconds into trade.traceTime, throws MobileTransException for any response code other than
 * 00, and otherwise parses msg8583 into the returned UnionPayBean. getReverseInterface exposes
 * reversal by returning this object.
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
import com.zenvito.qpay.utils.TradeUtils;
import com.ng8.mobile.AppPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * 预授权开始
 */
public class PreAuthorizationStart extends Transaction implements Reversible {

    /**
     * Hands the POS interface to Transaction; both methods below pack their request and parse the
     * reply through the inherited posInterface.
     */
    public PreAuthorizationStart(InteractWithPos posIntf) {
        super(posIntf);
    }

    /**
     * Sends the pre-authorization itself (PRE_AUTH, processing code 030000) and returns the host's
     * parsed reply. Unlike reversal, it also fills the update flag, the software and parameter
     * versions, the 59A2 value from trade.field59A2 and the optional DF31 order-number tag. It
     * sets no response code and no expiry date.
     */
    @Override
    public UnionPayBean fetchData() throws Throwable {
        //获取当前交易信息
        TradeInfo trade = TradeManager.getInstance().getTradeInfo();
        //创建扩展报文数据实体类，在此类中封装了银联报文和各厂商数据信息
        Iso8583Request extendPayBean = new Iso8583Request();
        //创建银联报文数据实体类，在此类封装银联报文数据信息
        UnionPayBean unionPayBean = new UnionPayBean();
        //设置预授权
        extendPayBean.setTransType(TransType.PRE_AUTH);
        //设置交易处理码
        unionPayBean.setProcessCode("030000");
        //设置交易金额，交易金额不能为空，且长度为12位，右对齐,左补0
        unionPayBean.setAmount(trade.amount);
        //设置受卡方系统跟踪号
        unionPayBean.setSystemsTraceAuditNumber(trade.systemTrackNo);
        //设置主账号
        unionPayBean.setPan(trade.cardNo);
        //判断有密还是无密,值为FFFFFFFFFFFFFFFF为无密
        boolean pin = !"FFFFFFFFFFFFFFFF".equals(trade.pinBlock);
        //获取服务点输入码
        unionPayBean.setPosEntryModeCode(TradeUtils.getPosEntryModeCode(trade.cardType, pin));
        // pin is false only when pinBlock equals the sixteen-F literal; a null pinBlock counts as
        // a PIN, because equals is called on the literal. With a PIN, the block and security
        // control 2000000000000000 are set for every card type.
        if (pin) {
            //设置pinBlock
            unionPayBean.setPin(trade.pinBlock);
            //设置安全控制信息域
            unionPayBean.setSecurityControlInfo("2000000000000000");
        }
        //判断是否为非接好非磁条卡
        if (trade.cardType != 0) {
            // For any card type other than 0, the chip data, sequence number and PIN field are
            // added, and setPin runs here even without a PIN. For example, cardType 1 with
            // pinBlock FFFFFFFFFFFFFFFF passes that all-F block to setPin, while cardType 0
            // without a PIN never calls setPin.
            if (pin) {
                //当有密时有需要设置PIN获取方式
                unionPayBean.setPosPinCaptureCode("12");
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
        //设置受卡方终端标识码,15位，长度不够补空格在后
        unionPayBean.setCardAcceptorTerminalId(AppPreferences.getTerminalCode());
        //设置受卡方标识码,15位
        unionPayBean.setCardAcceptorId(AppPreferences.getStoreCode());
        //设置交易货币代码
        unionPayBean.setCurrencyCode("156");
        //如果下发参数了就传更新参数时间，如果没有更新参数就写00
        unionPayBean.setUpdateFlag("00");
        //软件版本号
        unionPayBean.setSoftVersion("V2016121501");
        //参数版本号
        unionPayBean.setParamVersion("V2017011601");
        //最后签到返回的59A2域
        unionPayBean.setDetailInqrng(trade.field59A2);
        //设置市接入类型
        unionPayBean.setMsgTypeCode("10");
        //设置批次号
        unionPayBean.setBatchNo(trade.batchNo);

        //获取第三方交易订单号
        if (!TextUtils.isEmpty(trade.thirdPartyTransOrderNum)) {
            //创建tlv对象数组
            BerTlvObject[] berTlvs = new BerTlvObject[1];
            //订单号 tag=DF31
            BerTlvObject ber1 = new BerTlvObject("DF31", trade.thirdPartyTransOrderNum.getBytes());
            // Reached only when the third-party order number is neither null nor empty; its bytes
            // from getBytes(), in the platform default charset, become the value of the single
            // DF31 TLV object.
            berTlvs[0] = ber1;
            // The encoder's output for the one-element array is turned into a hex string, and that
            // string, not the raw order number, is what goes into the message.
            String ber_out = ISO8583Utile.bytesToHexString(new BerTlvEncoder().encode(berTlvs));
            Map<String, String> map = new HashMap<>();
            // The map holds this one DF31 entry; setCurrencyCodeCardholderMap is called only in
            // this branch, so with no order number the bean never receives a map.
            map.put("DF31", ber_out);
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
            throw new MobileTransException(responseTransBean.responseCode, responseTransBean.errorMsg);
        }

        //解析返回结果
        UnionPayBean result = MessageParser.parse(responseTransBean.msg8583, posInterface);
        // Reached only on response code 00; any other code has already ended the call with
        // MobileTransException, so callers never get a failed reply as a return value.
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
        //设置预授权冲正
        extendPayBean.setTransType(TransType.PRE_AUTH_REVERSAL);
        //设置交易处理码
        unionPayBean.setProcessCode("030000");
        //设置交易金额，交易金额不能为空，且长度为12位，右对齐,左补0
        unionPayBean.setAmount(trade.amount);
        //设置受卡方系统跟踪号
        unionPayBean.setSystemsTraceAuditNumber(trade.systemTrackNo);
        //设置主账号
        unionPayBean.setPan(trade.cardNo);
        //冲正的响应码为99
        unionPayBean.setResponseCode("99");
        //判断有密还是无密,值为FFFFFFFFFFFFFFFF为无密
        boolean pin = !"FFFFFFFFFFFFFFFF".equals(trade.pinBlock);
        //获取服务点输入码
        unionPayBean.setPosEntryModeCode(TradeUtils.getPosEntryModeCode(trade.cardType, pin));
        // reversal repeats the fetchData field set under PRE_AUTH_REVERSAL with response code 99,
        // but the card-type branches further down can overwrite the entry mode chosen here by
        // TradeUtils.
        if (pin) {
            //设置pinBlock
            unionPayBean.setPin(trade.pinBlock);
            //设置安全控制信息域
            unionPayBean.setSecurityControlInfo("2000000000000000");
        }
        //判断是否为非接好非磁条卡
        if (trade.cardType != 0) {
            // Example: cardType 2 with pinBlock FFFFFFFFFFFFFFFF skips the capture code and adds
            // the chip data, sequence number and all-F PIN here. The branch below then replaces
            // the entry mode with 052.
            if (pin) {
                //当有密时有需要设置PIN获取方式
                unionPayBean.setPosPinCaptureCode("12");
            }

            //传递IC原生信息
            unionPayBean.setICSystemRelated(trade.emvData);
            //设置卡片序列号
            unionPayBean.setCardSequenceNumber(trade.panSerial);
            //设置pinBlock
            unionPayBean.setPin(trade.pinBlock);
        }

        //判断是否为非接好非磁条卡
        if (trade.cardType == 0) {
            // Card type 0 with a PIN gets entry mode 021 in place of the TradeUtils code, and the
            // PIN and security control are written again with the values set above. Card types
            // other than 0, 1 and 2 keep the TradeUtils code.
            if (!"FFFFFFFFFFFFFFFF".equals(trade.pinBlock)) {
                //强制输入密码
                unionPayBean.setPosEntryModeCode("021");
                //设置pinBlock
                unionPayBean.setPin(trade.pinBlock);
                //设置安全控制信息域
                unionPayBean.setSecurityControlInfo("2000000000000000");
            }
        } else if (trade.cardType == 1 || trade.cardType == 2) {
            //非接公用成分
            if ("FFFFFFFFFFFFFFFF".equals(trade.pinBlock)) {
                //非接免密
                unionPayBean.setPosEntryModeCode("052");
            } else {
                //非接有密,必须有二磁、卡有效期、pinblock
                unionPayBean.setPosEntryModeCode("051");
                // Entry mode 051 applies to card type 1 or 2 with a PIN. The PAN, response code,
                // capture code, security control, chip data, sequence number and PIN written in
                // this branch carry the same values that earlier steps wrote, and the expiry is
                // written again after the branches.
                unionPayBean.setPan(trade.cardNo);
                unionPayBean.setResponseCode("99");
                unionPayBean.setDateExpiration(trade.validity);
                unionPayBean.setPosPinCaptureCode("12");
                unionPayBean.setSecurityControlInfo("2000000000000000");
                //传递IC原生信息
                unionPayBean.setICSystemRelated(trade.emvData);
                //设置卡片序列号
                unionPayBean.setCardSequenceNumber(trade.panSerial);
                //设置pinBlock
                unionPayBean.setPin(trade.pinBlock);
            }
        }

        //设置pinBlock
        unionPayBean.setPin(trade.pinBlock);
        // These setters run after all the card-type branches, for every card type. The entry mode,
        // capture code and security control those branches set are kept.
        //设置卡片有效期
        unionPayBean.setDateExpiration(trade.validity);
        //设置服务点条件码
        unionPayBean.setPosConditionCode("06");
        //设置二磁道内容
        unionPayBean.setTrack2(trade.track2Data);
        //设置受卡方终端标识码,15位，长度不够补空格在后
        unionPayBean.setCardAcceptorTerminalId(AppPreferences.getTerminalCode());
        //设置受卡方标识码,15位
        unionPayBean.setCardAcceptorId(AppPreferences.getStoreCode());
        //设置交易货币代码
        unionPayBean.setCurrencyCode("156");
        //设置市接入类型
        unionPayBean.setMsgTypeCode("10");
        //设置批次号
        unionPayBean.setBatchNo(trade.batchNo);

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
     * Returns this object as its own Reversible, so reversing a pre-authorization runs reversal()
     * above, which sends PRE_AUTH_REVERSAL using whatever TradeInfo is current when it is called.
     */
    @Override
    public Reversible getReverseInterface() {
        return this;
    }
}
