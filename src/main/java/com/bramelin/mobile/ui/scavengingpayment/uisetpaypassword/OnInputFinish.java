/*
 * Receives the joined password digits once the last input slot is filled.
 */
package com.bramelin.mobile.ui.scavengingpayment.uisetpaypassword;

public interface OnInputFinish {
    /**
     * 输入完毕
     */
    public void inputFinish(String password);
}
