/*
 * Declares the trade authorization model: loading data of type T through a RequestCallBack, and
 * fetching risk info, case details and the risk case list through observers. Each call returns an
 * Rx Subscription that the caller can unsubscribe.
 */
package com.telbelix.interactor;

import com.zenvito.mvp.lisenter.RequestCallBack;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.MyGetRiskBean;
import com.ng8.okhttp.responseBean.RiskCaseList;
import com.bramelin.okhttp.retrofit.SimpleObserver;

import rx.Subscription;

/**
 * @ClassName TradeAuthInteractor
 * @Description 交易授权界面 Model 类
 */

public interface TradeAuthInteractor<T> {

    Subscription lodeData(RequestCallBack<T> callback);

    Subscription  getRisk(SimpleObserver<JSONEntity<MyGetRiskBean>> callback);

    //获取案件详情
    Subscription  getCaseDescription(String caseno,SimpleObserver<JSONEntity<MyGetRiskBean>> callback);
    Subscription riskCaseList(SimpleObserver<JSONEntity<RiskCaseList>> callback);


}
