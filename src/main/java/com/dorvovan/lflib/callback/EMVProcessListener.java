/*
 * Returns the EMV processing result, with its track 2, expiry and PAN serial strings, on success,
 * or an error code with message.
 */
package com.dorvovan.lflib.callback;

import com.dorvovan.lflib.entity.MPosEMVProcessResult;

public interface EMVProcessListener {

    // EMV 流程处理完成
    void onEMVProcessSucc(MPosEMVProcessResult mPosEmvProcessResult);

    // EMV 流程处理失败
    void onError(int iError, String errMsg);
}
