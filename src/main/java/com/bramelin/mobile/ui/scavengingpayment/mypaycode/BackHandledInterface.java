/*
 * Host activities implement it to receive each BackHandledFragment as it starts.
 */
package com.bramelin.mobile.ui.scavengingpayment.mypaycode;

public interface BackHandledInterface {
    //我们的Activity要实现该接口，提供给Fragment设置自己
    public abstract void setSelectedFragment(BackHandledFragment selectedFragment);
}
