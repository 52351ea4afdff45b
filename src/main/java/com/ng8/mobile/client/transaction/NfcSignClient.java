/*
 * Submits NFC signature bytes. execute casts to RequestNfcSignBean. sendSign packs its
 * credentials, raw field 4 bytes and field5 into an NFC_SIGN message in login MAC mode with no
 * purchase time, sends it through SocketCore.send and parses the reply under the same macKey.
 */
package com.ng8.mobile.client.transaction;

import com.zenvito.base.AppLog;
import com.zenvito.iso8583.core.SocketCore;
import com.ng8.mobile.client.bean.request.RequestNfcSignBean;
import com.ng8.mobile.client.bean.response.NfcSignResponse;
import com.ng8.mobile.client.frame.AbstractMobileTransaction;
import com.zenvito.qpay.data.message.MobileMsgPackager;
import com.zenvito.qpay.data.message.MobileMsgParser;
import com.zenvito.qpay.data.message.ParseException;
import com.ng8.mobile.client.message.PhoneBitmap;
import com.zenvito.qpay.data.message.PhoneMacMode;

public class NfcSignClient extends AbstractMobileTransaction {

	@Override
	public Object execute(Object bean, boolean keepALive) throws Exception {
		return sendSign((RequestNfcSignBean) bean, keepALive);
	}

	public NfcSignResponse sendSign(RequestNfcSignBean data, boolean keepALive) throws Exception {
		final NfcSignResponse r;
		byte[] msg = MobileMsgPackager.makePhoneMsg(PhoneBitmap.NFC_SIGN, data.operatorCode
				, data.loginKey, data.generateField4Data(), data.field5, null, null
				, PhoneMacMode.MSG_MAC_TYPE_LOGIN, data.macKey, null, null);
		byte[] response = SocketCore.send(msg, keepALive);
		
		r = parse(data.macKey, response);
		return r;
	}

	@Override
	protected NfcSignResponse parse(String macKey, byte[] data) throws Exception {
		final NfcSignResponse rq = new NfcSignResponse();
		try {
			String[] result = MobileMsgParser.parse(PhoneMacMode.MSG_MAC_TYPE_LOGIN, PhoneBitmap.NFC_SIGN, macKey, data);
			// On success only the response code is kept; on any other code, result[1] becomes
			// errorMsg.
			if(!"00".equals(result[0])){
				rq.responseCode = result[0];
				rq.errorMsg = result[1];
			}else{
				rq.responseCode = result[0];
				// Logs the response code, not any payload from the reply.
				AppLog.logInfo("json:"+result[0]);
			}

		} catch (Exception e) {			
			// Exceptions from the parser or from indexing result are rewrapped with a fixed
			// message, and the cause is dropped.
			throw new ParseException("parse response data error");
		} 
		return rq;
	}
}
