/*
 * Sends a signature-picture message under the KC_SJCZ_SING bitmap. execute casts the bean to
 * RequestSignPicBean. sendSignPic packs its credentials, field 4 bytes, field5 and purchase time
 * in login MAC mode, sends them through SocketCore.send and passes the reply, with the same
 * macKey, to parse.
 */
package com.ng8.mobile.client.transaction;

import com.zenvito.iso8583.core.SocketCore;
import com.zenvito.qpay.data.request.RequestSignPicBean;
import com.zenvito.qpay.data.response.ResponseSignPicBean;
import com.ng8.mobile.client.frame.AbstractMobileTransaction;
import com.zenvito.qpay.data.message.MobileMsgPackager;
import com.zenvito.qpay.data.message.MobileMsgParser;
import com.zenvito.qpay.data.message.ParseException;
import com.ng8.mobile.client.message.PhoneBitmap;
import com.zenvito.qpay.data.message.PhoneMacMode;

import iso8583.utils.ISO8583Utile;

public class KcSignPicTransaction extends AbstractMobileTransaction {

	@Override
	public Object execute(Object bean, boolean keepALive) throws Exception {
		return sendSignPic((RequestSignPicBean) bean, keepALive);
	}

	public ResponseSignPicBean sendSignPic(RequestSignPicBean data, boolean keepALive) throws Exception {
		final ResponseSignPicBean r;
		byte[] msg = MobileMsgPackager.makePhoneMsg(PhoneBitmap.KC_SJCZ_SING, data.operatorCode
				, data.loginKey, data.generateField4Data(), data.field5, data.getPurchaseTime(), null
				, PhoneMacMode.MSG_MAC_TYPE_LOGIN, data.macKey, null, null);
		byte[] response = SocketCore.send(msg, keepALive);
		
		r = parse(data.macKey, response);
		return r;
	}

	@Override
	protected ResponseSignPicBean parse(String macKey, byte[] data) throws Exception {
		final ResponseSignPicBean rq = new ResponseSignPicBean();
		try {
			// The reply is parsed under the SIGN_PIC bitmap, so its fields are read according to
			// that layout.
			String[] result = MobileMsgParser.parse(PhoneMacMode.MSG_MAC_TYPE_LOGIN, PhoneBitmap.SIGN_PIC, macKey, data);
			// On "00", result[1] is decoded from hex into msg8583; on any other code, it is stored
			// as the error text.
			if(!"00".equals(result[0])){
				rq.responseCode = result[0];
				rq.errorMsg = result[1];
			}else{
				rq.responseCode = result[0];				
				rq.msg8583 = ISO8583Utile.hexStringToByte(result[1]);
			}

		} catch (Exception e) {			
			// Every failure, including a failed MAC check, is rethrown as a ParseException with a
			// fixed message, and the cause is lost.
			throw new ParseException("parse response data error");
		} 
		return rq;
	}
}
