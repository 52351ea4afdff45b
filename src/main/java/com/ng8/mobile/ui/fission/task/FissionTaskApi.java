/*
 * Declares the two remote calls the task screen makes. Each call takes an observer for its result
 * and returns an Rx Subscription that can cancel it.
 */
package com.ng8.mobile.ui.fission.task;

import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.PersonTaskBean;
import com.ng8.okhttp.retrofit.SimpleObserver;

import rx.Subscription;

public interface FissionTaskApi {
    Subscription requestTask(String loginName, SimpleObserver<JSONEntity<PersonTaskBean>> observer);

    Subscription requestRefresh(SimpleObserver<JSONEntity> observer);
}
