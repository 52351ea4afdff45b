package com.bramelin.mobile.client.business;

import com.zenvito.base.A;
import com.zenvito.iso8583.core.SocketCore;
import com.bramelin.mobile.client.bean.request.RequestNfcBean;
import com.bramelin.mobile.client.bean.response.ResponseNfcTransBean;
import com.bramelin.mobile.client.frame.BusinessInterface;
import com.zenvito.qpay.data.message.MobileMsgPackager;
import com.zenvito.qpay.data.message.MobileMsgParser;
import com.zenvito.qpay.data.message.ParseException;
import com.zenvito.qpay.data.message.PhoneBitmap;
import com.zenvito.qpay.data.message.PhoneMacMode;

/**
 * NFC payment: errRes is passed as the 53rd field when no PIN is used.
 */
public class BusinessNfcPayImpl extends
		BusinessInterface<ResponseNfcTransBean, RequestNfcBean> {

	public ResponseNfcTransBean send(RequestNfcBean data, boolean keepALive) throws Exception {
		final ResponseNfcTransBean r;
		byte[] msg = MobileMsgPackager.makePhoneMsg(PhoneBitmap.NFC_TRANS, data.operatorCode
				, data.loginKey, data.generateField4Data(), data.field5, data.errRes, null
				, PhoneMacMode.MSG_MAC_TYPE_LOGIN, data.macKey, null, null);
		byte[] response = SocketCore.send(msg, keepALive);

		r = parse(data.macKey, response);
		return r;
	}

	/**
	 * On "00", result must hold at least four entries or the catch raises a ParseException.
	 */
	protected ResponseNfcTransBean parse(String macKey, byte[] data) throws Exception {
		final ResponseNfcTransBean rq = new ResponseNfcTransBean();
		try {

			// Logs the raw response bytes decoded with the default charset.
			A.i("nfc byte data" + new String(data));
			String[] result = MobileMsgParser.parse(PhoneMacMode.MSG_MAC_TYPE_LOGIN, PhoneBitmap.NFC_TRANS, macKey, data);
			if (!"00".equals(result[0])) {
				rq.responseCode = result[0];
				rq.errorMsg = result[1];
			}else{
				A.i("-------------"+result.length);
				rq.responseCode = result[0];
				rq.retrievalReferenceNumber = result[1];
				rq.dateSettlement = result[2];
				rq.field55ForSign = result[3];
				A.i("json:"+result[0] + "---"+result[1]+"-----"+result[2] + "--------"+rq.toString());
			}

		} catch (Exception e) {
			throw new ParseException("parse response data error");
		}
		return rq;
	}
}
