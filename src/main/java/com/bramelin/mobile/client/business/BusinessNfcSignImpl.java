package com.bramelin.mobile.client.business;

import com.zenvito.base.A;
import com.zenvito.iso8583.core.SocketCore;
import com.bramelin.mobile.client.bean.request.RequestNfcSignBean;
import com.bramelin.mobile.client.bean.response.ResponseNfcSignBean;
import com.bramelin.mobile.client.frame.BusinessInterface;
import com.zenvito.qpay.data.ResponseBean;
import com.zenvito.qpay.data.message.MobileMsgPackager;
import com.zenvito.qpay.data.message.MobileMsgParser;
import com.zenvito.qpay.data.message.ParseException;
import com.zenvito.qpay.data.message.PhoneBitmap;
import com.zenvito.qpay.data.message.PhoneMacMode;

/**
 * NFC signature upload: on success only the response code is returned.
 */
public class BusinessNfcSignImpl extends
		BusinessInterface<ResponseBean, RequestNfcSignBean> {

	/**
	 * Returns the narrower ResponseNfcSignBean while the generic type is ResponseBean.
	 */
	public ResponseNfcSignBean send(RequestNfcSignBean data, boolean keepALive) throws Exception {
		final ResponseNfcSignBean r;
		byte[] msg = MobileMsgPackager.makePhoneMsg(PhoneBitmap.NFC_SIGN, data.operatorCode
				, data.loginKey, data.generateField4Data(), data.field5, null, null
				, PhoneMacMode.MSG_MAC_TYPE_LOGIN, data.macKey, null, null);
		byte[] response = SocketCore.send(msg, keepALive);
		
		r = parse(data.macKey, response);
		return r;
	}

	protected ResponseNfcSignBean parse(String macKey, byte[] data) throws Exception {
		final ResponseNfcSignBean rq = new ResponseNfcSignBean();
		try {
			String[] result = MobileMsgParser.parse(PhoneMacMode.MSG_MAC_TYPE_LOGIN, PhoneBitmap.NFC_SIGN, macKey, data);
			if(!"00".equals(result[0])){
				rq.responseCode = result[0];
				rq.errorMsg = result[1];
			}else{
				rq.responseCode = result[0];
				A.i("json:"+result[0]);
			}

		} catch (Exception e) {			
			throw new ParseException("parse response data error");
		} 
		return rq;
	}
}
