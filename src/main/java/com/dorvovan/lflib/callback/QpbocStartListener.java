/*
 * Returns the QPBOC start outcome as a QpbocStartTrade value: offline approve or refuse, turn
 * online, or turn payoff.
 */
package com.dorvovan.lflib.callback;

import com.dorvovan.lflib.entity.QpbocStartTrade;

public interface QpbocStartListener {
    void onQpbocStartSucc(QpbocStartTrade qpbocStartTradeResult);

    //开始QPBOC失败的回调
    void onError(int iError, String errMsg);
}
