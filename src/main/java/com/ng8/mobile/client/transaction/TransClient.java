/*
 * Sends a CREDIT_CARD_PAY_BACK message built from a RequestTransBean, purchase time included,
 * through SocketCore.sendByPreConn, and parses the reply under the same MAC key. A "00" reply
 * carries URL-encoded JSON, which Gson maps onto a new ResponseTransBean, so returnCode, returnMsg
 * and object.orderNo come from that JSON. The other parsers here read hex or plain fields instead.
 */
package com.ng8.mobile.client.transaction;

import com.zenvito.base.AppLog;
import com.zenvito.iso8583.core.SocketCore;
import com.google.gson.Gson;
import com.zenvito.qpay.data.request.RequestTransBean;
import com.zenvito.qpay.data.response.ResponseTransBean;
import com.ng8.mobile.client.frame.AbstractMobileTransaction;
import com.zenvito.qpay.data.message.MobileMsgPackager;
import com.zenvito.qpay.data.message.MobileMsgParser;
import com.zenvito.qpay.data.message.ParseException;
import com.ng8.mobile.client.message.PhoneBitmap;
import com.zenvito.qpay.data.message.PhoneMacMode;

import java.net.URLDecoder;

public class TransClient extends AbstractMobileTransaction {

	@Override
	public Object execute(Object bean, boolean keepALive) throws Exception {
		return send((RequestTransBean) bean, keepALive);
	}

	public ResponseTransBean send(RequestTransBean data,
			boolean keepALive) throws Exception {
		final ResponseTransBean r;
		byte[] msg = MobileMsgPackager.makePhoneMsg(PhoneBitmap.CREDIT_CARD_PAY_BACK,
				data.operatorCode, data.loginKey, data.generateField4Data(),
				data.field5, data.getPurchaseTime(),null, PhoneMacMode.MSG_MAC_TYPE_LOGIN,
				data.macKey, null, null);
		byte[] response = SocketCore.sendByPreConn(msg, keepALive);
		r = parse(data.macKey, response);
		return r;
	}

	@Override
	protected ResponseTransBean parse(String macKey, byte[] data)
			throws Exception {
		// Not final, because the success branch replaces this instance with the one Gson builds;
		// only the error branch fills this instance itself.
		ResponseTransBean rq = new ResponseTransBean();
		try {
			String[] result = MobileMsgParser.parse(PhoneMacMode.MSG_MAC_TYPE_LOGIN,
					PhoneBitmap.CREDIT_CARD_PAY_BACK, macKey, data);
			if (!"00".equals(result[0])) {
				rq.responseCode = result[0];
				AppLog.logVerbose("responseCode====" + rq.responseCode);
				rq.errorMsg = result[1];
				AppLog.logVerbose("errorMsg====" + rq.errorMsg);
			}else{
				Gson gson = new Gson();
				AppLog.logVerbose("result[1]=======" + result[1]);
				// result[1] is URL-decoded as UTF-8 before Gson reads it, so percent escapes such
				// as %7B become characters like an opening brace.
				String returnJson = URLDecoder.decode(result[1], "UTF-8");
				AppLog.logVerbose("returnJson=======" + returnJson);
				rq = gson.fromJson(returnJson, ResponseTransBean.class);
				// Gson yields null for empty input. In that case the log line below dereferences
				// null, and the exception is reported as a ParseException.
				if (rq != null) {
					rq.responseCode = result[0];
				}
				AppLog.logVerbose("responseCode====" + rq.responseCode);
				AppLog.logVerbose("responseTransBean==returnCode==" + rq.returnCode + "responseTransBean==returnMsg==" + rq.returnMsg);
			}
		} catch (Exception e) {
			// Failures in URL decoding, JSON mapping or MAC parsing all end here, with a fixed
			// message.
			throw new ParseException("parse response data error");
		}
		return rq;
	}
}
