/*
 * Performs an NFC trade. execute casts to RequestNfcBean. sendNfcTrade packs the credentials, the
 * cardInfo|businessType field 4 text, field5 and errRes into an NFC_TRANS message; errRes takes
 * the argument slot that the other senders here fill with purchase time or null. The reply goes
 * through SocketCore.send and then parse, which maps it onto a ResponseNfcTransBean.
 */
package com.ng8.mobile.client.transaction;

import com.zenvito.base.AppLog;
import com.zenvito.iso8583.core.SocketCore;
import com.ng8.mobile.client.bean.request.RequestNfcBean;
import com.ng8.mobile.client.bean.response.ResponseNfcTransBean;
import com.ng8.mobile.client.frame.AbstractMobileTransaction;
import com.zenvito.qpay.data.message.MobileMsgPackager;
import com.zenvito.qpay.data.message.MobileMsgParser;
import com.zenvito.qpay.data.message.ParseException;
import com.ng8.mobile.client.message.PhoneBitmap;
import com.zenvito.qpay.data.message.PhoneMacMode;

public class NfcTransClient extends AbstractMobileTransaction {

	@Override
	public Object execute(Object bean, boolean keepALive) throws Exception {
		return sendNfcTrade((RequestNfcBean) bean, keepALive);
	}

	public ResponseNfcTransBean sendNfcTrade(RequestNfcBean data, boolean keepALive) throws Exception {
		final ResponseNfcTransBean r;
		byte[] msg = MobileMsgPackager.makePhoneMsg(PhoneBitmap.NFC_TRANS, data.operatorCode
				, data.loginKey, data.generateField4Data(), data.field5, data.errRes, null
				, PhoneMacMode.MSG_MAC_TYPE_LOGIN, data.macKey, null, null);
		byte[] response = SocketCore.send(msg, keepALive);

		r = parse(data.macKey, response);
		return r;
	}

	@Override
	protected ResponseNfcTransBean parse(String macKey, byte[] data) throws Exception {
		final ResponseNfcTransBean rq = new ResponseNfcTransBean();
		try {

			// Logs the raw reply, decoded with the default charset, before parsing. A null reply
			// throws here and ends up as a ParseException.
			AppLog.logInfo("nfc byte data" + new String(data));
			String[] result = MobileMsgParser.parse(PhoneMacMode.MSG_MAC_TYPE_LOGIN, PhoneBitmap.NFC_TRANS, macKey, data);
			if (!"00".equals(result[0])) {
				rq.responseCode = result[0];
				rq.errorMsg = result[1];
			}else{
				// Success needs at least four parsed strings: the reference number, settlement
				// date and field 55 data follow the code. With fewer, the indexing throws, and the
				// failure is reported as a ParseException.
				AppLog.logInfo("-------------"+result.length);
				rq.responseCode = result[0];
				rq.retrievalReferenceNumber = result[1];
				rq.dateSettlement = result[2];
				rq.field55ForSign = result[3];
				AppLog.logInfo("json:"+result[0] + "---"+result[1]+"-----"+result[2] + "--------"+rq.toString());
			}

		} catch (Exception e) {
			throw new ParseException("parse response data error");
		}
		return rq;
	}
}
