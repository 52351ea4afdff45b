/*
 * Callbacks through which SMCardAuhPresenter delivers the authorization entity or a failure
 * message.
 */
package com.bramelin.mobile.base;

import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.SMAuthResult;

public interface SMCardAuthView {
	void getAuthSucc(JSONEntity<SMAuthResult> result);
	void getAuthFail(String errMsg);
}
