/*
 * Declares the two network calls the task presenter needs; each takes an observer and returns the
 * subscription so the caller can cancel it.
 */
package com.bramelin.mobile.ui.fission.task;

import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.PersonTaskBean;
import com.bramelin.okhttp.retrofit.SimpleObserver;

import rx.Subscription;

public interface PersonTaskInteractor {
    Subscription getTaskInfo(String agentId, SimpleObserver<JSONEntity<PersonTaskBean>> taskInfoObserver);

    Subscription seeVideo(SimpleObserver<JSONEntity> mSeeVideoObserver);
}
