/*
 * Fetches terminal parameters. send packs the request under the UPDATE_PARAMS bitmap with the
 * login MAC mode, sends it with SocketCore.send and parses the reply with the same macKey and
 * bitmap. Unlike the transaction classes, a successful reply is not hex-decoded; its fields are
 * copied as strings into a ResponseUpdateParamBean. The two-argument send returns null.
 */
package com.zenvito.qpay.data.business;

import com.zenvito.base.A;
import com.zenvito.iso8583.core.SocketCore;
import com.zenvito.qpay.data.BusinessInterface;
import com.zenvito.qpay.data.message.MobileMsgPackager;
import com.zenvito.qpay.data.message.MobileMsgParser;
import com.zenvito.qpay.data.message.ParseException;
import com.zenvito.qpay.data.message.PhoneBitmap;
import com.zenvito.qpay.data.message.PhoneMacMode;
import com.zenvito.qpay.data.request.RequestUpdateParamBean;
import com.zenvito.qpay.data.response.ResponseUpdateParamBean;

/**
 * 更新参数
 *
 */

public class BusinessUpdateParamsImpl extends BusinessInterface<ResponseUpdateParamBean, RequestUpdateParamBean> {
	/**
	 * 发送请求
	 *
	 * @param requestBean 交易请求实体类
	 * @return
	 * @throws Exception
	 */
	@Override
	public ResponseUpdateParamBean send(RequestUpdateParamBean requestBean) throws Exception {
		// The slots that other classes fill with getPurchaseTime() and businessTransType are null
		// here.
		byte[] msg = MobileMsgPackager.makePhoneMsg(PhoneBitmap.UPDATE_PARAMS, //
				requestBean.operatorCode, //
				requestBean.loginKey, //
				requestBean.generateField4Data(), //
				requestBean.field5, null, null, PhoneMacMode.MSG_MAC_TYPE_LOGIN, requestBean.macKey, null, null);
		msg = SocketCore.send(A.IP, A.PORT, msg);
		return parse(requestBean.macKey, msg);
	}

	/**
	 * 解析响应报文
	 * 
	 * @param macKey
	 *            MAC密钥
	 * @param msg
	 *            报文
	 * @return 响应的结果实体
	 * @throws Exception
	 */
	@Override
	protected ResponseUpdateParamBean parse(String macKey, byte[] msg) throws Exception {
		ResponseUpdateParamBean responseTransBean = new ResponseUpdateParamBean();
		try {
			String[] phoneMsg = MobileMsgParser.parse(PhoneMacMode.MSG_MAC_TYPE_LOGIN, PhoneBitmap.UPDATE_PARAMS, macKey, msg);
			// On failure only phoneMsg[0] and phoneMsg[1] are read; on "00" four entries are
			// needed.
			if (!"00".equals(phoneMsg[0])) {// 00表示交易成功
				responseTransBean.responseCode = phoneMsg[0];
				responseTransBean.errorMsg = phoneMsg[1];
			} else {
				responseTransBean.responseCode = phoneMsg[0];
				// Indexes 1 to 3 map to terminalCode, shopCode and masterKeyValue. A reply with
				// only 3 entries throws at index 3, which becomes the ParseException below.
				responseTransBean.terminalCode = phoneMsg[1];
				responseTransBean.shopCode = phoneMsg[2];
				responseTransBean.masterKeyValue = phoneMsg[3];
			}
		} catch (Exception e) {
			throw new ParseException("parse response data error");
		}
		return responseTransBean;
	}

	/**
	 * 不支持该方式，返回null
	 * 
	 * @param requestBean
	 *            交易请求实体类
	 * @param type
	 *            交易方式
	 * @return
	 * @throws Exception
	 */
	@Override
	public ResponseUpdateParamBean send(RequestUpdateParamBean requestBean, PhoneBitmap type) throws Exception {
		return null;
	}
}
