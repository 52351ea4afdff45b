/*
 * Base response with a return code and message.
 */
package com.ng8.okhttp.responseBean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * @desc TODO(请求接口 返回数据 的基类)
 */
public class NewBaseResponseBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * returnCode: 0000  成功
     */
    public String returnCode;
    public String returnMsg;

    /**
     * Concatenates the non-empty values with no separator, so returnCode "0000" and returnMsg "ok"
     * give "0000ok", and two null fields give an empty string.
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        if (!TextUtils.isEmpty(returnCode)) {
            sb.append(returnCode);
        }
        if (!TextUtils.isEmpty(returnMsg)) {
            sb.append(returnMsg);
        }
        return sb.toString();
    }
}
