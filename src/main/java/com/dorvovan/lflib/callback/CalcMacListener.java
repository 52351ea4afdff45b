/*
 * Delivers the computed MAC bytes on success, or an error code with message.
 */
package com.dorvovan.lflib.callback;

public interface CalcMacListener {

    //return macData
    void onCalcMacSucc(byte[] data);

    void onError(int iError, String errMsg);
}
