/*
 * Sends a regular transaction. send packs the request under the TRANS bitmap with its business
 * transaction type and login MAC mode, sends it over SocketCore.sendByPreConn and parses the reply
 * with the same macKey and bitmap into a ResponseTransBean. Only this one-argument send works; the
 * overload taking a PhoneBitmap returns null.
 */
package com.zenvito.qpay.data.business;

import com.zenvito.base.A;
import com.zenvito.iso8583.core.SocketCore;
import iso8583.utils.ISO8583Utile;
import com.zenvito.log.Logger;
import com.zenvito.qpay.data.BusinessInterface;
import com.zenvito.qpay.data.message.MobileMsgPackager;
import com.zenvito.qpay.data.message.MobileMsgParser;
import com.zenvito.qpay.data.message.ParseException;
import com.zenvito.qpay.data.message.PhoneBitmap;
import com.zenvito.qpay.data.message.PhoneMacMode;
import com.zenvito.qpay.data.request.RequestTransBean;
import com.zenvito.qpay.data.response.ResponseTransBean;

/**
 * 交易
 *
 */

public class BusinessTransImpl extends BusinessInterface<ResponseTransBean, RequestTransBean> {

	@Override
	public ResponseTransBean send(RequestTransBean requestBean) throws Exception {
		// Exceptions from packing or the socket are not caught here and propagate to the caller;
		// only parse wraps its errors.
		byte[] msg = MobileMsgPackager.makePhoneMsg(PhoneBitmap.TRANS, requestBean.operatorCode, requestBean.loginKey, requestBean.generateField4Data(), requestBean.field5, null, requestBean.businessTransType, PhoneMacMode.MSG_MAC_TYPE_LOGIN,
				requestBean.macKey, null, null);
		msg = SocketCore.sendByPreConn(A.IP, A.PORT, msg);
		return parse(requestBean.macKey, msg);

	}

	@Override
	protected ResponseTransBean parse(String macKey, byte[] msg) throws Exception {
		ResponseTransBean responseTransBean = new ResponseTransBean();
		try {
			String[] phoneMsg = MobileMsgParser.parse(PhoneMacMode.MSG_MAC_TYPE_LOGIN, PhoneBitmap.TRANS, macKey, msg);
			// A null or non-"00" code is kept, phoneMsg[1] becomes errorMsg, and msg8583 is not
			// assigned.
			if (!"00".equals(phoneMsg[0])) {// 00表示交易成功
				responseTransBean.responseCode = phoneMsg[0];
				responseTransBean.errorMsg = phoneMsg[1];
			} else {
				responseTransBean.responseCode = phoneMsg[0];
				// The hex payload becomes msg8583 bytes. Only its arrival is logged at INFO level.
				responseTransBean.msg8583 = ISO8583Utile.hexStringToByte(phoneMsg[1]);
				Logger.i("responseTransBean.msg8583============received");
			}
		} catch (Exception e) {
			// Failures, such as a reply array shorter than two, become a ParseException without a
			// cause.
			throw new ParseException("parse response data error");
		}
		return responseTransBean;
	}

	@Override
	public ResponseTransBean send(RequestTransBean requestBean, PhoneBitmap type) throws Exception {
		return null;
	}
}
