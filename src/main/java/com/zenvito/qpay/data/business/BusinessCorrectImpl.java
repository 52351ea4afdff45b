/*
 * Runs a correction exchange: send packs the request with the CORRECT bitmap and login MAC mode,
 * sends it through SocketCore.sendByPreConn and hands the reply to parse with the same macKey.
 * parse turns the parser's string array into a ResponseTransBean. The two-argument send is not
 * supported and returns null.
 */
package com.zenvito.qpay.data.business;

import com.zenvito.base.A;
import com.zenvito.iso8583.core.SocketCore;
import iso8583.utils.ISO8583Utile;
import com.zenvito.qpay.data.BusinessInterface;
import com.zenvito.qpay.data.message.MobileMsgPackager;
import com.zenvito.qpay.data.message.MobileMsgParser;
import com.zenvito.qpay.data.message.ParseException;
import com.zenvito.qpay.data.message.PhoneBitmap;
import com.zenvito.qpay.data.message.PhoneMacMode;
import com.zenvito.qpay.data.request.RequestTransBean;
import com.zenvito.qpay.data.response.ResponseTransBean;

/**
 * 冲正
 *
 */

public class BusinessCorrectImpl extends BusinessInterface<ResponseTransBean, RequestTransBean> {

	@Override
	public ResponseTransBean send(RequestTransBean requestBean) throws Exception {
		byte[] msg = MobileMsgPackager.makePhoneMsg(PhoneBitmap.CORRECT, requestBean.operatorCode, requestBean.loginKey, requestBean.generateField4Data(), requestBean.field5, null, null, PhoneMacMode.MSG_MAC_TYPE_LOGIN, requestBean.macKey, null,
				null);
		msg = SocketCore.sendByPreConn(A.IP, A.PORT, msg);
		return parse(requestBean.macKey, msg);
	}

	@Override
	protected ResponseTransBean parse(String macKey, byte[] msg) throws Exception {
		ResponseTransBean responseTransBean = new ResponseTransBean();
		try {
			// The reply is read with the TRANS bitmap, not CORRECT.
			String[] phoneMsg = MobileMsgParser.parse(PhoneMacMode.MSG_MAC_TYPE_LOGIN, PhoneBitmap.TRANS, macKey, msg);
			// A code of "00" stores hexStringToByte of phoneMsg[1] in msg8583; any other code,
			// such as "05" or null, stores phoneMsg[1] as errorMsg instead.
			if (!"00".equals(phoneMsg[0])) {// 00表示交易成功
				responseTransBean.responseCode = phoneMsg[0];
				responseTransBean.errorMsg = phoneMsg[1];
			} else {
				responseTransBean.responseCode = phoneMsg[0];
				responseTransBean.msg8583 = ISO8583Utile.hexStringToByte(phoneMsg[1]);
			}
		} catch (Exception e) {
			// Any failure here, including a reply array that is too short, becomes a
			// ParseException and the cause is dropped.
			throw new ParseException("parse response data error");
		}
		return responseTransBean;
	}

	/**
	 * 不支持该方式，返回null
	 *
	 * @param requestBean 交易请求实体类
	 * @param type        交易方式
	 * @return
	 * @throws Exception
	 */
	@Override
	public ResponseTransBean send(RequestTransBean requestBean, PhoneBitmap type) throws Exception {
		return null;
	}
}
