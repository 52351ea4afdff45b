package com.telbelix.interactor;

import com.telbelix.listener.ThreeRequestCallBack;

import rx.Subscription;

/**
 * 风险验证界面 Model 类：each request answers through its own success method of the callback
 * (auth number: one, unfreeze: two, card info: three).
 */
public interface IdentifyAuthInteractor<T> {

    /**
     * Each method returns the rx Subscription of its request, so the caller can keep it and
     * unsubscribe.
     */
    Subscription getCardInfo(String bankInfo, ThreeRequestCallBack<T> threeRequestCallBack);

    Subscription getAuthNo(String item, ThreeRequestCallBack<T> threeRequestCallBack);

    Subscription goUnFreeze(String authNo, String unFreezeAmount, String certNo,
                            String realName, String mobile, String bankId, String bankNum,
                            String provinceId, String cityId, String location, ThreeRequestCallBack<T> threeRequestCallBack);
}
