/*
 * Turns each extra of a received error broadcast into a message 1001 for the given Handler, such
 * as ErrorMessageHandler, whose map holds the extra's key under ErrorType and its value under
 * ErrorCode.
 */
package com.cylalix.lfmposlib.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import java.util.HashMap;
import java.util.Set;

/**
 * 处理机具错误信息接收
 * 
 *
 */
public class ErrorReceiver extends BroadcastReceiver{
	
	private Handler handler;
	
	public ErrorReceiver(Handler handler) {
		this.handler = handler;
	}
	
	@Override
	public void onReceive(Context ctx, Intent intent) {
		Bundle bundle = intent.getExtras();
		Set keys = bundle.keySet();
		// Posts one message per key, so a broadcast with two extras sends two messages.
		for (Object k : keys) {
			Object data = bundle.get((String)k);
			Log.i("ErrorBroadcastReceiver", "key:"+k+" value:"+data);
			HashMap hMap = new HashMap();
			hMap.put("ErrorType", (String)k);
			hMap.put("ErrorCode", (String)data);
			handler.obtainMessage(1001, hMap).sendToTarget();
		}

	}
	
}
