/*
 * Receives the device date and time as a string, or an error.
 */
package com.cylalix.lfmposlib.listener;

public interface GetDateTimeListener {
	

	void onGetDateTimeSucc(String dateTime);
	void onError(int ret, String msg);

}
