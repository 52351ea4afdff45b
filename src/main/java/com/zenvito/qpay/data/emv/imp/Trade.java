/*
 * Sends a purchase request and, when called for, a reversal of it. Both methods read the current
 * TradeInfo from TradeManager and the terminal, store and key values from AppPreferences. Each
 * packs the fields into an ISO 8583 message through posInterface, sends it, and records the
 * round-trip time in tradeInfo.traceTime. A response code other than "00" becomes a
 * MobileTransException, and otherwise the reply is parsed back into a UnionPayBean. Since reversal
 * reads TradeInfo again at call time, it only mirrors the purchase while that shared object still
 * holds the purchase's values.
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
import com.zenvito.qpay.data.business.BusinessCorrectImpl;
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

import java.util.HashMap;
import java.util.Map;

//正常交易流程
public class Trade extends Transaction implements Reversible {

	/**
	 * The POS interface is passed to the base class and used again by Iso8583Packer.pack and
	 * MessageParser.parse in both methods.
	 */
	public Trade(InteractWithPos posInterface) {
		super(posInterface);
	}

	@Override
	public UnionPayBean fetchData() throws Throwable{
		// This is the shared TradeInfo object, not a copy, so the traceTime written below is
		// visible to anything else that holds it.
		TradeInfo tradeInfo = TradeManager.getInstance().getTradeInfo();
		Logger.d(tradeInfo.toString());
		Iso8583Request extendPayBean = new Iso8583Request();

		UnionPayBean unionPayBean = new UnionPayBean();
		extendPayBean.setTransType(TransType.PURCHASE);
		unionPayBean.setProcessCode("000000");
		unionPayBean.setAmount(tradeInfo.amount);
		unionPayBean.setSystemsTraceAuditNumber(tradeInfo.systemTrackNo);
		unionPayBean.setPosConditionCode("00");
		unionPayBean.setTrack2(tradeInfo.track2Data);
		unionPayBean.setCardAcceptorTerminalId(AppPreferences.getTerminalCode());
		unionPayBean.setCardAcceptorId(AppPreferences.getStoreCode());
		unionPayBean.setCurrencyCode("156");
		unionPayBean.setMsgTypeCode("22");
		unionPayBean.setBatchNo(tradeInfo.batchNo);
		unionPayBean.setOperator("01");
		unionPayBean.setCustomField632(AppPreferences.getLocateData());
		unionPayBean.setUpdateFlag("00");
		unionPayBean.setSoftVersion("V2016121501");
		unionPayBean.setParamVersion("V2017011601");
		unionPayBean.setDetailInqrng(tradeInfo.field59A2);
		// A PIN block equal to the all-F string counts as no PIN. For example, pinBlock
		// "FFFFFFFFFFFFFFFF" gives pinNotEmpty false, so the entry mode is computed with false and
		// no PIN, security control info or PIN capture code is set.
		boolean pinNotEmpty = !"FFFFFFFFFFFFFFFF".equals(tradeInfo.pinBlock);
		unionPayBean.setPosEntryModeCode(TradeUtils.getPosEntryModeCode(tradeInfo.cardType,pinNotEmpty));
		if(pinNotEmpty){
			unionPayBean.setPin(tradeInfo.pinBlock);
			unionPayBean.setSecurityControlInfo("2000000000000000");
		}

		// Card type 0 sends only track 2 data. Any other card type also sends the PAN, expiry,
		// card sequence number and EMV data.
		if(tradeInfo.cardType!= 0){
			if(pinNotEmpty){
				unionPayBean.setPosPinCaptureCode("12");
			}
			unionPayBean.setPan(tradeInfo.cardNo);
			unionPayBean.setDateExpiration(tradeInfo.validity);
			unionPayBean.setCardSequenceNumber(tradeInfo.panSerial);
			unionPayBean.setICSystemRelated(tradeInfo.emvData);
			unionPayBean.setNetMngInfoCode("000");
			unionPayBean.setTerminalAbility("5");
			unionPayBean.setCardConditionCode("0");
		}

		// TextUtils.isEmpty also covers null, so the DF31 entry is left out when there is no
		// third-party order number. Otherwise the bytes become one BER-TLV object, are
		// hex-encoded, and are stored under key "DF31".
		if(!TextUtils.isEmpty(tradeInfo.thirdPartyTransOrderNum)){
			BerTlvObject tlvObject[] ={new BerTlvObject("DF31",tradeInfo.thirdPartyTransOrderNum.getBytes())};
			BerTlvEncoder encoder = new BerTlvEncoder();
			byte[] bytes = encoder.encode(tlvObject);
			String TLV = ISO8583Utile.bytesToHexString(bytes);
			Map<String,String> map = new HashMap<>();
			map.put("DF31",TLV);
			unionPayBean.setCurrencyCodeCardholderMap(map);
		}

		// The bean is attached before packing because Iso8583Packer.pack reads the transaction
		// type and the fields from this one request object.
		extendPayBean.setUnionPayBean(unionPayBean);
		byte[] msg8583= Iso8583Packer.pack(extendPayBean,posInterface);

		RequestTransBean requestBean = new RequestTransBean();
		requestBean.field5 = AppPreferences.getDeviceId();
		requestBean.loginKey = AppPreferences.getLoginKey();
		requestBean.macKey = AppPreferences.getMacKey();
		requestBean.operatorCode = AppPreferences.getOperatorCode();
		requestBean.setData(msg8583);
		BusinessTransImpl business = new BusinessTransImpl();

		// traceTime holds the start timestamp first and is then replaced by the elapsed
		// milliseconds. If send throws, the field keeps the start timestamp rather than a
		// duration.
		tradeInfo.traceTime= System.currentTimeMillis();
		ResponseTransBean responseBean = business.send(requestBean);
		tradeInfo.traceTime=System.currentTimeMillis()-tradeInfo.traceTime;
		// Any other code, including a null one, throws with the server's code and message, and the
		// reply message is not parsed.
		if (!"00".equals(responseBean.responseCode)){
			throw new MobileTransException(responseBean.responseCode,responseBean.errorMsg);
		}
		return    MessageParser.parse(responseBean.msg8583,posInterface);
	}

	/**
	 * Builds the reversal with TransType.Correct and sends it through BusinessCorrectImpl. The
	 * message uses the same amount, trace number, batch and card fields as fetchData. It leaves
	 * out field59A2 and DF31, and adds response code "99" for card types other than 0.
	 */
	@Override
	public UnionPayBean reversal() throws Throwable {
		Iso8583Request extendPayBean = new Iso8583Request();
		UnionPayBean unionPayBean = new UnionPayBean();
		extendPayBean.setTransType(TransType.Correct);
		TradeInfo tradeInfo=TradeManager.getInstance().getTradeInfo();
		unionPayBean.setProcessCode("000000");
		unionPayBean.setAmount(tradeInfo.amount);
		unionPayBean.setSystemsTraceAuditNumber(tradeInfo.systemTrackNo);
		unionPayBean.setPosConditionCode("00");
		unionPayBean.setTrack2(tradeInfo.track2Data);
		unionPayBean.setCardAcceptorTerminalId(AppPreferences.getTerminalCode());
		unionPayBean.setCardAcceptorId(AppPreferences.getStoreCode());
		unionPayBean.setCurrencyCode("156");
		unionPayBean.setMsgTypeCode("22");
		unionPayBean.setBatchNo(tradeInfo.batchNo);
		unionPayBean.setOperator("01 ");
		unionPayBean.setCustomField632(AppPreferences.getLocateData());
		unionPayBean.setUpdateFlag("00");
		unionPayBean.setSoftVersion("V2016121501");
		unionPayBean.setParamVersion("V2017011601");

		// The bean is attached before the setters below run, but those setters change the same
		// object, so pack still sees every field.
		extendPayBean.setUnionPayBean(unionPayBean);

		boolean pinNotEmpty = !"FFFFFFFFFFFFFFFF".equals(tradeInfo.pinBlock);
		unionPayBean.setPosEntryModeCode(TradeUtils.getPosEntryModeCode(tradeInfo.cardType,pinNotEmpty));

		if(pinNotEmpty){
			unionPayBean.setPin(tradeInfo.pinBlock);
			unionPayBean.setSecurityControlInfo("2000000000000000");
		}

		if(tradeInfo.cardType!= 0){
			if(pinNotEmpty){
				unionPayBean.setPosPinCaptureCode("12");
			}
			// Response code "99" is set only inside this branch, so a card type of 0 sends the
			// reversal without it.
			unionPayBean.setResponseCode("99");
			unionPayBean.setPan(tradeInfo.cardNo);
			unionPayBean.setDateExpiration(tradeInfo.validity);
			unionPayBean.setCardSequenceNumber(tradeInfo.panSerial);
			unionPayBean.setICSystemRelated(tradeInfo.emvData);
			unionPayBean.setNetMngInfoCode("000");
			unionPayBean.setTerminalAbility("5");
			unionPayBean.setCardConditionCode("0");
		}

		byte[] msg8583= Iso8583Packer.pack(extendPayBean,posInterface);

		RequestTransBean requestBean = new RequestTransBean();
		requestBean.field5 = AppPreferences.getDeviceId();
		requestBean.loginKey = AppPreferences.getLoginKey();
		requestBean.macKey = AppPreferences.getMacKey();
		requestBean.operatorCode = AppPreferences.getOperatorCode();
		requestBean.setData(msg8583);
		BusinessCorrectImpl business = new BusinessCorrectImpl();
		tradeInfo.traceTime= System.currentTimeMillis();
		ResponseTransBean responseBean = business.send(requestBean);
		tradeInfo.traceTime=System.currentTimeMillis()-tradeInfo.traceTime;
		if (!"00".equals(responseBean.responseCode)){
			throw new MobileTransException(responseBean.responseCode,responseBean.errorMsg);
		}
		return   MessageParser.parse(responseBean.msg8583,posInterface);
	}

	/**
	 * Returns this, so the same Trade instance handles the reversal of its own purchase.
	 */
	@Override
	public Reversible getReverseInterface() {
		return this;
	}
}
