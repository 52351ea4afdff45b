/*
 * Forwards each task request to the MobileExtraserverModel singleton, passing the caller's
 * observer through unchanged and returning the model's subscription so the presenter can track it.
 */
package com.bramelin.mobile.ui.fission.task;

import com.bramelin.mobile.model.MobileExtraserverModel;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.PersonTaskBean;
import com.bramelin.okhttp.retrofit.SimpleObserver;

import rx.Subscription;

public class PersonTaskInteractorImpl implements PersonTaskInteractor {
    @Override
    public Subscription getTaskInfo(String agentId, SimpleObserver<JSONEntity<PersonTaskBean>> taskInfoObserver) {
        // The agent id goes straight to the novice-task lookup without any check here.
        return MobileExtraserverModel.getInstance().getUserNoviceTaskInfo(agentId, taskInfoObserver);
    }

    @Override
    public Subscription seeVideo(SimpleObserver<JSONEntity> mSeeVideoObserver) {
        return MobileExtraserverModel.getInstance().newUserSeeVideo(mSeeVideoObserver);
    }
}
