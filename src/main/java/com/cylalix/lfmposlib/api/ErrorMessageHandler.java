/*
 * Takes error messages with code 1001, each holding a map of ErrorType and ErrorCode strings as
 * ErrorReceiver builds it, and stores both values on the LFMposApi.
 */
package com.cylalix.lfmposlib.api;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

class ErrorMessageHandler extends Handler{
	
	final LFMposApi api;
	
	ErrorMessageHandler(LFMposApi api) {
		this.api = api;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if(msg.what == 1001){//error type and code
			HashMap hMap = (HashMap)msg.obj;
			api.setErrorType((String)hMap.get("ErrorType"));
			api.setErrorCode((String)hMap.get("ErrorCode"));
		}
	}

}
