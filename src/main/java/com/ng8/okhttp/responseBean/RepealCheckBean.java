/*
 * Response for a repeal check that adds a nowStr string to the base response fields.
 */
package com.ng8.okhttp.responseBean;

import android.text.TextUtils;

public class RepealCheckBean extends BaseResponseBean {
    /**
     * A fixed serialVersionUID keeps Java-serialized instances compatible across edits of this
     * class.
     */
    private static final long serialVersionUID = 1L;
    public String nowStr;
    @Override
    public String toString() {
        // Always prints success, then reason and nowStr only when they are non-empty, with no
        // separator between the parts.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("success : " + success);
        if (!TextUtils.isEmpty(reason)) {
            stringBuffer.append("reason : " + reason);
        }
        if (!TextUtils.isEmpty(nowStr)) {
            stringBuffer.append("nowStr : " + nowStr);
        }
        return stringBuffer.toString();
    }

}
