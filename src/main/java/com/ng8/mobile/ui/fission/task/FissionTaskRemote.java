/*
 * Implements the API by delegating to the shared ApiRepository singleton: the task request goes to
 * the novice-task-info call with the login name, and the refresh goes to the see-video call.
 */
package com.ng8.mobile.ui.fission.task;

import com.ng8.mobile.model.ApiRepository;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.PersonTaskBean;
import com.ng8.okhttp.retrofit.SimpleObserver;

import rx.Subscription;

public class FissionTaskRemote implements FissionTaskApi {
    @Override
    public Subscription requestTask(String loginName, SimpleObserver<JSONEntity<PersonTaskBean>> observer) {
        return ApiRepository.getInstance().getUserNoviceTaskInfo(loginName, observer);
    }

    @Override
    public Subscription requestRefresh(SimpleObserver<JSONEntity> observer) {
        return ApiRepository.getInstance().newUserSeeVideo(observer);
    }
}
