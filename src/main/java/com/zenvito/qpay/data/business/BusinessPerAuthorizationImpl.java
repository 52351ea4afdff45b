/*
 * Sends pre-authorization transactions whose message type comes from the caller. The two-argument
 * send packs the request with the given PhoneBitmap, the login MAC mode and the business
 * transaction type, sends it through SocketCore.sendByPreConn and parses the reply with the same
 * macKey. The one-argument send is not supported and returns null. parse maps the parser's string
 * array into a ResponseTransBean.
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
 * 预授权类交易
 *
 */

public class BusinessPerAuthorizationImpl extends BusinessInterface<ResponseTransBean, RequestTransBean> {

	/**
	 * 不支持该方式，返回null，具体逻辑在下面
	 *
	 * @param requestBean 交易请求实体类
	 * @return
	 * @throws Exception
	 */
	@Override
	public ResponseTransBean send(RequestTransBean requestBean) throws Exception {
		return null;

	}

	@Override
	protected ResponseTransBean parse(String macKey, byte[] msg) throws Exception {
		ResponseTransBean responseTransBean = new ResponseTransBean();
		try {
			// Whatever bitmap the request used, the reply is read with TRANS.
			String[] phoneMsg = MobileMsgParser.parse(PhoneMacMode.MSG_MAC_TYPE_LOGIN, PhoneBitmap.TRANS, macKey, msg);
			if (!"00".equals(phoneMsg[0])) {// 00表示交易成功
				responseTransBean.responseCode = phoneMsg[0];
				responseTransBean.errorMsg = phoneMsg[1];
			} else {
				responseTransBean.responseCode = phoneMsg[0];
				responseTransBean.msg8583 = ISO8583Utile.hexStringToByte(phoneMsg[1]);
				// Logger.i writes only in debuggable builds, and it records only the arrival, not
				// the bytes.
				Logger.i("responseTransBean.msg8583============received");
			}
		} catch (Exception e) {
			// Any failure inside, such as a missing phoneMsg[1], becomes a ParseException without
			// its cause.
			throw new ParseException("parse response data error");
		}
		return responseTransBean;
	}

	@Override
	public ResponseTransBean send(RequestTransBean requestBean, PhoneBitmap type) throws Exception {
		byte[] bean = MobileMsgPackager.makePhoneMsg(type, requestBean.operatorCode, requestBean.loginKey, requestBean.generateField4Data(), requestBean.field5, null, requestBean.businessTransType, PhoneMacMode.MSG_MAC_TYPE_LOGIN, requestBean.macKey, null, null);

		bean = SocketCore.sendByPreConn(A.IP, A.PORT, bean);

		return parse(requestBean.macKey, bean);
	}
}
