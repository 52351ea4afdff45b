/*
 * Requests updated terminal parameters. Field 4 is the bean's sn|updateFlag text, sent as an
 * UPDATE_PARAMS message in login MAC mode through SocketCore.send. parse maps a "00" reply onto
 * terminal code, shop code and master key, and any other code onto errorMsg.
 */
package com.bramelin.mobile.client.business;

import com.zenvito.iso8583.core.SocketCore;
import com.bramelin.mobile.client.bean.request.RequestUpdateParamBean;
import com.bramelin.mobile.client.bean.response.ResponseUpdateParamBean;
import com.bramelin.mobile.client.frame.BusinessInterface;
import com.zenvito.qpay.data.message.MobileMsgPackager;
import com.zenvito.qpay.data.message.MobileMsgParser;
import com.zenvito.qpay.data.message.ParseException;
import com.zenvito.qpay.data.message.PhoneBitmap;
import com.zenvito.qpay.data.message.PhoneMacMode;

import iso8583.utils.MacCheckException;

public class BusinessUpdateParamsImpl extends
		BusinessInterface<ResponseUpdateParamBean, RequestUpdateParamBean> {

	public ResponseUpdateParamBean send(RequestUpdateParamBean data, boolean keepALive) throws Exception {
		final ResponseUpdateParamBean r;
		byte[] msg = MobileMsgPackager.makePhoneMsg(PhoneBitmap.UPDATE_PARAMS, data.operatorCode
				, data.loginKey, data.generateField4Data(), data.field5, null, null
				, PhoneMacMode.MSG_MAC_TYPE_LOGIN, data.macKey, null, null);
		byte[] response = SocketCore.send(msg, keepALive);
		
		r = parse(data.macKey, response);
		return r;
	}
	
	protected ResponseUpdateParamBean parse(String macKey, byte[] data) throws Exception {
		final ResponseUpdateParamBean rq = new ResponseUpdateParamBean();
		try {
			String[] result = MobileMsgParser.parse(PhoneMacMode.MSG_MAC_TYPE_LOGIN, PhoneBitmap.UPDATE_PARAMS, macKey, data);
			// On "00", the parsed array needs at least four entries; a shorter array throws while
			// it is indexed, and the general catch turns that into a ParseException.
			if(!"00".equals(result[0])){
				rq.responseCode = result[0];
				rq.errorMsg = result[1];
			}else{
				rq.responseCode = result[0];
				rq.terminalCode = result[1];
				rq.shopCode = result[2];
				rq.masterKeyValue = result[3];
			}

		}catch(MacCheckException ex){
			throw ex;
		}catch (Exception e) {			
			throw new ParseException(e.getMessage());
		} 
		return rq;
	}
}
