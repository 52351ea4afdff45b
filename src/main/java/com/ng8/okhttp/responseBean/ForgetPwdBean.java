/*
 * Result holder with a return code, a message and an untyped object payload.
 */
package com.ng8.okhttp.responseBean;

import java.io.Serializable;

public class ForgetPwdBean implements Serializable {

    /**
     * Typed as Object, so callers must cast it to whatever shape they expect.
     */
    public Object object;

    // 返回码  00成功 01没有查到订单
    public String returnCode;

    public String returnMsg;

}
