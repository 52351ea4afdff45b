/*
 * Reports download progress (current of total), an error code, or completion.
 */
package com.cylalix.lfmposlib.listener;

public interface DownloadCallback {		
	public void onDownloadProgress(int curr, int total);

	public void onDownloadError(int errcode);

	public void onDownloadComplete();
}
