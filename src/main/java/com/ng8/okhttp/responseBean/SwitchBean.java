/*
 * Carries three switch strings; turning it into text logs them and returns the superclass's
 * string.
 */
package com.ng8.okhttp.responseBean;

import com.zenvito.base.AppLog;

public class SwitchBean extends BaseResponseBean {
    public String showLightingPay;
    public String canNotTransWithoutSettleCard;
    public String canNotQuickPayTrans;

    @Override
    public String toString() {
        // The logging runs on every toString call, including implicit ones such as string
        // concatenation.
        AppLog.logInfo("canNotTransWithoutSettleCard====" + canNotTransWithoutSettleCard + "\n" +
                "canNotQuickPayTrans=====" + canNotQuickPayTrans + "\n" +
                "showLightingPay=====" + showLightingPay);
        return super.toString();
    }
}
