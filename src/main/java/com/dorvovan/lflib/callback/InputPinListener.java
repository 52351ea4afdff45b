/*
 * Delivers the PIN block bytes once entry succeeds, or an error code with message.
 */
package com.dorvovan.lflib.callback;

public interface InputPinListener {
    // 输入PIN成功，返回PINBLOCK
    void onInputPinSucc(byte[] pinBlock);

    void onError(int iError, String errMsg);


}
