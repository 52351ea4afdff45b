/*
 * Sends a void of an earlier purchase. It names that purchase by its retrieval reference number,
 * batch number, system trace number and date, all taken from the shared TradeInfo. The fields are
 * packed into an ISO 8583 message through posInterface and sent through BusinessTransImpl. A
 * response code other than "00" throws a MobileTransException, and otherwise the reply is parsed
 * into a UnionPayBean. Unlike Trade, it sends no EMV data, does not update traceTime, and offers
 * no reversal.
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
import com.zenvito.qpay.data.business.BusinessTransImpl;
import com.zenvito.qpay.data.emv.Reversible;
import com.zenvito.qpay.data.emv.Transaction;
import com.zenvito.qpay.data.request.RequestTransBean;
import com.zenvito.qpay.data.response.ResponseTransBean;
import com.zenvito.qpay.exception.MobileTransException;
import com.zenvito.qpay.trade.TradeInfo;
import com.zenvito.qpay.trade.TradeManager;
import com.zenvito.qpay.utils.FormatUtil;
import com.zenvito.qpay.utils.TradeUtils;
import com.ng8.mobile.AppPreferences;

import java.util.HashMap;
import java.util.Map;

public class UndoTrade extends Transaction {

	public UndoTrade(InteractWithPos posInterface) {
		super(posInterface);
	}

	@Override
	public UnionPayBean fetchData() throws Throwable {
		TradeInfo tradeInfo = TradeManager.getInstance().getTradeInfo();

		Iso8583Request extendPayBean = new Iso8583Request();
		UnionPayBean unionPayBean = new UnionPayBean();
		extendPayBean.setTransType(TransType.PURCHASE_VOID);
		unionPayBean.setProcessCode("200000");

		// The amount comes from the display amount reformatted by FormatUtil, not from the raw
		// amount used by Trade.
		unionPayBean.setAmount(FormatUtil.formatFenPadded(tradeInfo.amountForShow));

		// The all-F PIN block counts as no PIN, the same as in Trade. It decides the entry mode
		// and whether PIN and security control info are sent.
		boolean pinNotEmpty = !"FFFFFFFFFFFFFFFF".equals(tradeInfo.pinBlock);
		unionPayBean.setPosEntryModeCode(TradeUtils.getPosEntryModeCode(tradeInfo.cardType,pinNotEmpty));

		if(pinNotEmpty){
			unionPayBean.setPin(tradeInfo.pinBlock);
			unionPayBean.setSecurityControlInfo("2000000000000000");
		}

		// A card type other than 0 adds the PAN, expiry and sequence number, but not
		// ICSystemRelated, which the purchase sends.
		if(tradeInfo.cardType!= 0){

			if(pinNotEmpty){
				unionPayBean.setPosPinCaptureCode("12");
			}

			unionPayBean.setPan(tradeInfo.cardNo);
			unionPayBean.setDateExpiration(tradeInfo.validity);
			unionPayBean.setCardSequenceNumber(tradeInfo.panSerial);
			unionPayBean.setNetMngInfoCode("000");
			unionPayBean.setTerminalAbility("5");
			unionPayBean.setCardConditionCode("0");
		}

		unionPayBean.setPosConditionCode("00");
		unionPayBean.setTrack2(tradeInfo.track2Data);

		// This is the reference number of the original purchase as held in TradeInfo. It must
		// still hold that purchase's value when the void runs.
		unionPayBean.setRetrievalReferenceNumber(tradeInfo.retrievalReferenceNumber);

		unionPayBean.setCardAcceptorTerminalId(AppPreferences.getTerminalCode());
		unionPayBean.setCardAcceptorId(AppPreferences.getStoreCode());
		unionPayBean.setCurrencyCode("156");
		unionPayBean.setMsgTypeCode("23");
		unionPayBean.setBatchNo(tradeInfo.batchNo);

		// These source fields, together with the source date below, tie the void to the original
		// transaction rather than to the current batch and trace.
		unionPayBean.setSourceBatchNo(tradeInfo.sourceBatchNo);//原批次号
		unionPayBean.setSourcePosRequestId(tradeInfo.sourceSysTrackNo);//原平台流水号
		// Encoded the same way as in Trade: one DF31 BER-TLV as hex, skipped when the order number
		// is null or empty.
		if(!TextUtils.isEmpty(tradeInfo.thirdPartyTransOrderNum)){
			BerTlvObject tlvObject[] ={new BerTlvObject("DF31",tradeInfo.thirdPartyTransOrderNum.getBytes())};
			BerTlvEncoder encoder = new BerTlvEncoder();
			byte[] bytes = encoder.encode(tlvObject);
			String TLV = ISO8583Utile.bytesToHexString(bytes);
			Map<String,String> map = new HashMap<>();
			map.put("DF31",TLV);
			unionPayBean.setCurrencyCodeCardholderMap(map);
		}

		unionPayBean.setSourceTranDate(tradeInfo.sourceOrderDate);//原交易时间

		unionPayBean.setUpdateFlag("00");
		unionPayBean.setSoftVersion("V2016121501");
		unionPayBean.setParamVersion("V2017011601");
		extendPayBean.setUnionPayBean(unionPayBean);

		byte[] msg8583= Iso8583Packer.pack(extendPayBean,posInterface);

		RequestTransBean requestBean = new RequestTransBean();
		requestBean.field5 = AppPreferences.getDeviceId();
		requestBean.loginKey = AppPreferences.getLoginKey();
		requestBean.macKey = AppPreferences.getMacKey();
		requestBean.operatorCode = AppPreferences.getOperatorCode();
		requestBean.setData(msg8583);
		BusinessTransImpl business = new BusinessTransImpl();
		// Unlike Trade, the round trip is not timed, so tradeInfo.traceTime keeps whatever an
		// earlier transaction left there.
		ResponseTransBean responseBean = business.send(requestBean);
		if (!"00".equals(responseBean.responseCode)){
			throw new MobileTransException(responseBean.responseCode,responseBean.errorMsg);
		}
		return    MessageParser.parse(responseBean.msg8583,posInterface);
	}

	/**
	 * Returns null, so any caller that asks for a reversal handler must check for null before
	 * using it.
	 */
	@Override
	public Reversible getReverseInterface() {
		return null;
	}
}
