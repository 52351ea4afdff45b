/*
 * Sends a signature-picture request and turns the reply into a response bean. send packs the
 * bean's login credentials, field 4 bytes, field5 and purchase time into a SIGN_PIC phone message
 * in login MAC mode. It sends the message through SocketCore.send and passes the raw reply, with
 * the same macKey, to parse.
 */
package com.bramelin.mobile.client.business;

import com.zenvito.iso8583.core.SocketCore;
import com.zenvito.qpay.data.request.RequestSignPicBean;
import com.zenvito.qpay.data.response.ResponseSignPicBean;
import com.bramelin.mobile.client.frame.BusinessInterface;
import com.zenvito.qpay.data.message.MobileMsgPackager;
import com.zenvito.qpay.data.message.MobileMsgParser;
import com.zenvito.qpay.data.message.ParseException;
import com.zenvito.qpay.data.message.PhoneBitmap;
import com.zenvito.qpay.data.message.PhoneMacMode;

import iso8583.utils.ISO8583Utile;

public class BusinessSignPicImpl extends
		BusinessInterface<ResponseSignPicBean, RequestSignPicBean> {

	public ResponseSignPicBean send(RequestSignPicBean data, boolean keepALive) throws Exception {
		final ResponseSignPicBean r;
		byte[] msg = MobileMsgPackager.makePhoneMsg(PhoneBitmap.SIGN_PIC, data.operatorCode
				, data.loginKey, data.generateField4Data(), data.field5, data.getPurchaseTime(), null
				, PhoneMacMode.MSG_MAC_TYPE_LOGIN, data.macKey, null, null);
		byte[] response = SocketCore.send(msg, keepALive);
		
		r = parse(data.macKey, response);
		return r;
	}

	protected ResponseSignPicBean parse(String macKey, byte[] data) throws Exception {
		final ResponseSignPicBean rq = new ResponseSignPicBean();
		try {
			String[] result = MobileMsgParser.parse(PhoneMacMode.MSG_MAC_TYPE_LOGIN, PhoneBitmap.SIGN_PIC, macKey, data);
			// result[0] is the response code. On any code other than "00", result[1] is kept as
			// error text; on "00", it is a hex string decoded into msg8583.
			if(!"00".equals(result[0])){
				rq.responseCode = result[0];
				rq.errorMsg = result[1];
			}else{
				rq.responseCode = result[0];				
				rq.msg8583 = ISO8583Utile.hexStringToByte(result[1]);
			}

		} catch (Exception e) {			
			// Any failure, from the parser or from the indexing above, is reported as a
			// ParseException that keeps the original exception's message.
			throw new ParseException(e.getMessage());
		} 
		return rq;
	}
}
