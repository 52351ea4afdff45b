/*
 * Response holding a single data string next to the shared status fields.
 */
package com.ng8.okhttp.responseBean;

import android.text.TextUtils;

public class BusinesssCodeBean extends BaseResponseBean {
    public String data;

    @Override
    public String toString() {
        // Only success and reason are printed, and reason is skipped when empty, so data never
        // appears in the output.
        StringBuffer sBuffer = new StringBuffer();
        sBuffer.append("success" + " : " + success);
        if (!TextUtils.isEmpty(reason)) {
            sBuffer.append("reason" + " : " + reason);
        }

        return sBuffer.toString();
    }
}
