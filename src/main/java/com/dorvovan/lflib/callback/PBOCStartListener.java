/*
 * Delivers a StartPBOCResult with password data and IC card bytes, or an error code with message.
 */
package com.dorvovan.lflib.callback;

import com.dorvovan.lflib.entity.StartPBOCResult;

public interface PBOCStartListener {
    void onPBOCStartSuccess(StartPBOCResult startPBOCResult);

    void onError(int iError, String errMsg);



}
