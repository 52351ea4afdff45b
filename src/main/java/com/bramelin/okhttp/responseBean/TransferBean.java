/*
 * Six public String fields and no methods, so callers access them directly.
 */
package com.bramelin.okhttp.responseBean;

import java.io.Serializable;

public class TransferBean implements Serializable {
	public String sysflag;
	public String wx;
	public String ad;
	public String i;
	public String trx;
	public String wxcache;//是否需要照片
}
