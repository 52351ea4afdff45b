/*
 * Runs a balance query over the socket layer. execute casts the generic bean to RequestTransBean.
 * send packs its credentials, field 4 bytes, field5 and purchase time into a BALANCE_SEARCH phone
 * message in login MAC mode and sends it through SocketCore.send. parse then reads the reply under
 * the same macKey.
 */
package com.ng8.mobile.client.transaction;

import com.zenvito.iso8583.core.SocketCore;
import com.zenvito.qpay.data.request.RequestTransBean;
import com.zenvito.qpay.data.response.ResponseTransBean;
import com.ng8.mobile.client.frame.AbstractMobileTransaction;
import com.zenvito.qpay.data.message.MobileMsgPackager;
import com.zenvito.qpay.data.message.MobileMsgParser;
import com.zenvito.qpay.data.message.ParseException;
import com.ng8.mobile.client.message.PhoneBitmap;
import com.zenvito.qpay.data.message.PhoneMacMode;

import iso8583.utils.ISO8583Utile;

public class HttpClient extends AbstractMobileTransaction {

	@Override
	public Object execute(Object bean, boolean keepALive) throws Exception {
		// A bean of any other type makes this cast throw ClassCastException before anything is
		// sent.
		return send((RequestTransBean) bean, keepALive);
	}

	public ResponseTransBean send(RequestTransBean data, boolean keepALive) throws Exception {
		final ResponseTransBean r;
		byte[] msg = MobileMsgPackager.makePhoneMsg(PhoneBitmap.BALANCE_SEARCH, data.operatorCode
				, data.loginKey, data.generateField4Data(), data.field5, data.getPurchaseTime(), null
				, PhoneMacMode.MSG_MAC_TYPE_LOGIN, data.macKey, null, null);
		byte[] response = SocketCore.send(msg, keepALive);
		r = parse(data.macKey, response);
		
		return r;
	}

	@Override
	protected ResponseTransBean parse(String macKey, byte[] data) throws Exception {
		final ResponseTransBean rq = new ResponseTransBean();
		try {
			String[] result = MobileMsgParser.parse(PhoneMacMode.MSG_MAC_TYPE_LOGIN, PhoneBitmap.BALANCE_SEARCH, macKey, data);
			// On "00", result[1] is a hex string decoded into msg8583; otherwise it becomes
			// errorMsg. Any failure is rethrown as a ParseException with a fixed message.
			if(!"00".equals(result[0])){
				rq.responseCode = result[0];
				rq.errorMsg = result[1];
			}else{
				rq.responseCode = result[0];
				rq.msg8583 = ISO8583Utile.hexStringToByte(result[1]);
			}

		} catch (Exception e) {			
			throw new ParseException("parse response data error");
		} 
		return rq;
	}
}
