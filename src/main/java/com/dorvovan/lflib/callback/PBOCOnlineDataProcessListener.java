/*
 * Returns the follow-up IC card data of the online step as an OnlineDataProcessResult, or an error
 * code with message.
 */
package com.dorvovan.lflib.callback;

import com.dorvovan.lflib.entity.OnlineDataProcessResult;

public interface PBOCOnlineDataProcessListener {
    // 返回联机IC后续数据
    void onPBOCOnlineDataProcess(OnlineDataProcessResult onlineData);

    // 处理联机流程失败
    void onError(int iError, String errMsg);
}
