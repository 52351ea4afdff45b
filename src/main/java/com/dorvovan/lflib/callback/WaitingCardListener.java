/*
 * Returns the detected card type as a WaitCardType value when a card is presented, or an error
 * code with message.
 */
package com.dorvovan.lflib.callback;

import com.dorvovan.lflib.entity.WaitCardType;

public interface WaitingCardListener {

    // 检测到刷卡，返回卡类型
    void onWaitingCardSucc(WaitCardType waitCardTypeResult);

    // 等待刷卡失败
    void onError(int iError, String errMsg);
}
