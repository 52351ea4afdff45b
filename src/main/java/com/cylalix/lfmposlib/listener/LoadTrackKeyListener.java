/*
 * Reports that the track key loaded, or an error code and message.
 */
package com.cylalix.lfmposlib.listener;

public interface LoadTrackKeyListener{
	void onLoadTrackKeySucc();
	void onError(int ret, String msg);
}
