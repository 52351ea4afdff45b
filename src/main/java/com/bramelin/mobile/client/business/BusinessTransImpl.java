/*
 * Sends a TRANS phone message built from the request bean's credentials, field 4 bytes and field5,
 * with no purchase time. It goes out through SocketCore.sendByPreConn instead of send, and parse
 * reads the reply under the same macKey. The signature-picture and parameter-update senders here
 * both use send.
 */
package com.bramelin.mobile.client.business;

import com.zenvito.iso8583.core.SocketCore;
import com.bramelin.mobile.client.bean.request.RequestTransBean;
import com.bramelin.mobile.client.bean.response.ResponseTransBean;
import com.bramelin.mobile.client.frame.BusinessInterface;
import com.zenvito.qpay.data.message.MobileMsgPackager;
import com.zenvito.qpay.data.message.MobileMsgParser;
import com.zenvito.qpay.data.message.ParseException;
import com.zenvito.qpay.data.message.PhoneBitmap;
import com.zenvito.qpay.data.message.PhoneMacMode;

import iso8583.utils.ISO8583Utile;

public class BusinessTransImpl extends
		BusinessInterface<ResponseTransBean, RequestTransBean> {
	
	public ResponseTransBean send(RequestTransBean data, boolean keepALive) throws Exception {
		final ResponseTransBean r;
		byte[] msg = MobileMsgPackager.makePhoneMsg(PhoneBitmap.TRANS, data.operatorCode
				, data.loginKey, data.generateField4Data(), data.field5, null, null
				, PhoneMacMode.MSG_MAC_TYPE_LOGIN, data.macKey, null, null);
		byte[] response = SocketCore.sendByPreConn(msg, keepALive);

		r = parse(data.macKey, response);
		return r;
	}

	protected ResponseTransBean parse(String macKey, byte[] data) throws Exception {
		final ResponseTransBean rq = new ResponseTransBean();
		try {
			String[] result = MobileMsgParser.parse(PhoneMacMode.MSG_MAC_TYPE_LOGIN, PhoneBitmap.TRANS, macKey, data);
			// result[0] is the response code. On "00", result[1] is read as hex and decoded into
			// msg8583; otherwise it is stored as the error message.
			if(!"00".equals(result[0])){
				rq.responseCode = result[0];
				rq.errorMsg = result[1];
			}else{
				rq.responseCode = result[0];				
				rq.msg8583 = ISO8583Utile.hexStringToByte(result[1]);
			}

		} catch (Exception e) {			
			// The cause and its message are dropped, so callers see only this fixed text, whatever
			// went wrong.
			throw new ParseException("parse response data error");
		} 
		return rq;
	}
}
