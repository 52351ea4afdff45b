/*
 * Reports the outcome of stopping the PBOC flow: success, or an error code with message.
 */
package com.dorvovan.lflib.callback;

public interface PBOCStopListener {
    void onPBOCStopSuccess();

    void onError(int iError, String errMsg);

}
