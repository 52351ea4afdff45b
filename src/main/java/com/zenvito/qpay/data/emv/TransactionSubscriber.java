/*
 * Base RxJava subscriber for UnionPayBean transaction results. It sorts successes and failures
 * into four abstract callbacks that subclasses implement: success, need-login, timeout and a
 * common error with code and message. Errors are routed by exception type and retCode, and a
 * non-"00" result is checked against risk tag DF42 or the response code before it is reported as a
 * common error.
 */
package com.zenvito.qpay.data.emv;

import android.text.TextUtils;

import com.zenvito.exception.ApiException;
import iso8583.UnionPayBean;
import com.zenvito.iso8583.core.TimeOutException;
import iso8583.utils.MacCheckException;
import com.zenvito.qpay.exception.MobileTransException;

import java.util.Map;

import rx.Subscriber;

public abstract class TransactionSubscriber extends Subscriber<UnionPayBean> {

	@Override
	public void onCompleted() {

	}

	@Override
	public void onError(Throwable e) {
		// For MobileTransException, codes 01, 02, 77, 96 and 08 mean the session must be
		// re-established. A null code is treated as empty and falls to the generic failure.
		if (e instanceof MobileTransException) {
			String code = ((MobileTransException) e).retCode;
			switch (code == null ? "" : code) {
			case "01":
			case "02":
			case "77":
			case "96":
			case "08":
				onNeedLogin("");
				break;
			default:
				onCommonError("", "交易失败");
				break;
			}
		} else if (e instanceof ApiException) {
			ApiException ex = (ApiException) e;
			onCommonError(ex.retCode, ex.retMessage);
		} else if (e instanceof TimeOutException) {
			onTimeOut();
		} else if (e instanceof MacCheckException) {
			// A MAC check failure is handled as a need-login case, not as an error with a message.
			onNeedLogin("");
		} else {
			onCommonError("", "交易失败");
		}

	}

	@Override
	public void onNext(UnionPayBean response) {
		String code = response.responseCode;
		if (code.equals("00")) {
			onSuccess(response);
		} else {
			// The re-login check runs before the server's error message is used, so a matching
			// response never reaches onCommonError.
			if (checkNeedInit(response)) {
				onNeedLogin("");
				return;
			}
			String errMessage = TextUtils.isEmpty(response.errMsg) ? "" : (response.errMsg);
			// An empty or null errMsg is passed on as an empty string.
			onCommonError(response.responseCode, errMessage);
		}
	}

	private boolean checkRiskInfo(Map<String, String> map) {
		if (map != null && !map.isEmpty()) {
			String riskInfo = map.get("DF42");
			return !TextUtils.isEmpty(riskInfo) && ("000168-1".equals(riskInfo) || "000168-2".equals(riskInfo));
		}
		return false;
	}

	/**
	 * Whether the terminal has to log in again, judged by the DF42 risk tag
	 * or, when that map is absent, by the response code.
	 *
	 * @param response
	 */
	private boolean checkNeedInit(UnionPayBean response) {

		// When the tag map is non-empty, only DF42 equal to "000170" counts. A map without DF42
		// returns false even when the response code is "77" or "A10".
		if (response.getCurrencyCodeCardholderMap() != null && !response.getCurrencyCodeCardholderMap().isEmpty()) {
			String riskInfo = (response.getCurrencyCodeCardholderMap().get("DF42"));
			return !TextUtils.isEmpty(riskInfo) && "000170".equals(riskInfo);
		} else {
			return !TextUtils.isEmpty(response.responseCode) && ("A10".equals(response.responseCode) || "77".equals(response.responseCode));
		}
	}

	public abstract void onNeedLogin(String msg);

	public abstract void onTimeOut();

	public abstract void onCommonError(String code, String messageFromService);

	public abstract void onSuccess(UnionPayBean model);

}
