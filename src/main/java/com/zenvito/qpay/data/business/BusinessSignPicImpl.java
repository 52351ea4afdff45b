/*
 * Submits a signature picture. send packs the request under the SIGN_PIC bitmap together with the
 * purchase time, sends it with SocketCore.send rather than the sendByPreConn call used by the
 * transaction classes, and parses the reply into a ResponseSignPicBean with the same macKey and
 * bitmap.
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
import com.zenvito.qpay.data.request.RequestSignPicBean;
import com.zenvito.qpay.data.response.ResponseSignPicBean;

/**
 * 提交签名图片
 *
 */

public class BusinessSignPicImpl extends BusinessInterface<ResponseSignPicBean, RequestSignPicBean> {

	@Override
	public ResponseSignPicBean send(RequestSignPicBean requestBean) throws Exception {
		byte[] msg = MobileMsgPackager.makePhoneMsg(PhoneBitmap.SIGN_PIC, requestBean.operatorCode, requestBean.loginKey, requestBean.generateField4Data(), requestBean.field5, requestBean.getPurchaseTime(), null, PhoneMacMode.MSG_MAC_TYPE_LOGIN, requestBean.macKey, null, null);
		msg = SocketCore.send(A.IP, A.PORT, msg);
		return parse(requestBean.macKey, msg);
	}

	@Override
	protected ResponseSignPicBean parse(String macKey, byte[] msg) throws Exception {
		ResponseSignPicBean responseTransBean = new ResponseSignPicBean();
		try {
			String[] phoneMsg = MobileMsgParser.parse(PhoneMacMode.MSG_MAC_TYPE_LOGIN, PhoneBitmap.SIGN_PIC, macKey, msg);
			// A code other than "00", null included, fills errorMsg from phoneMsg[1]; "00" fills
			// msg8583 from hexStringToByte of phoneMsg[1].
			if (!"00".equals(phoneMsg[0])) {
				responseTransBean.responseCode = phoneMsg[0];
				responseTransBean.errorMsg = phoneMsg[1];
			} else {
				responseTransBean.responseCode = phoneMsg[0];
				responseTransBean.msg8583 = ISO8583Utile.hexStringToByte(phoneMsg[1]);
			}
		} catch (Exception e) {
			// Any parse or decode failure surfaces as this ParseException; the original exception
			// is discarded.
			throw new ParseException("parse response data error");
		}
		return responseTransBean;
	}

	@Override
	public ResponseSignPicBean send(RequestSignPicBean requestBean, PhoneBitmap type) throws Exception {
		// Not supported; callers get null rather than a response.
		return null;
	}
}
