/*
 * Response that extends BaseResponseBean with an int status and a url string, as public fields
 * with no behavior.
 */
package com.ng8.okhttp.responseBean;

import java.io.Serializable;

/**
 * 摇钱树查询
 */
public class HQLCBean extends BaseResponseBean implements Serializable {
	public int status;
	public String url;


}
