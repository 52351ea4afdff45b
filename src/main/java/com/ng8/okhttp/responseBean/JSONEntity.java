/*
 * A deprecated alias that adds nothing to NetResponse; it only gives the response type another
 * name.
 */
package com.ng8.okhttp.responseBean;

import com.net.rx.NetResponse;

@Deprecated
public class JSONEntity<Entity> extends NetResponse<Entity> {

}
