/*
 * Loads the new-user task status and turns it into view calls. getTaskInfo and completeVideo both
 * show progress, then pass a reusable observer to the interactor and register the returned
 * subscription with the base presenter. The task observer keeps the parsed bean in mBean, which
 * the activity later reads through getTaskBean. A successful video report chains into a fresh
 * getTaskInfo for the current user.
 */
package com.bramelin.mobile.ui.fission.task;

import com.zenvito.mvp.presenter.BasePresenterImpl;
import com.bramelin.mobile.AppContext;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.PersonTaskBean;
import com.bramelin.okhttp.retrofit.SimpleObserver;

public class PersonTaskPresenterImpl extends BasePresenterImpl<PersonTaskView, JSONEntity> implements
        PersonTaskPresenter {
    /**
     * Null until a reply with return code 0000 and a non-null object has been parsed.
     */
    private PersonTaskBean mBean;
    private PersonTaskInteractor mInteractor;
    private SimpleObserver<JSONEntity<PersonTaskBean>> mTaskInfoObserver = new SimpleObserver<JSONEntity<PersonTaskBean>>() {
        @Override
        public void onError(Throwable e) {
            mView.hideProgress();
            mView.showMsg(e.getMessage());
        }

        @Override
        public void onCompleted() {
            mView.hideProgress();
        }

        @Override
        public void onParse(JSONEntity<PersonTaskBean> entity) {
            // Only code 0000 with a body counts as success; any other code, or 0000 with no
            // object, just shows the server message.
            if ("0000".equals(entity.getReturnCode()) && entity.getObject() != null) {
                mBean = entity.getObject();
                boolean the1Task = "YES".equals(mBean.getPosSaleTime());
                boolean the2Task = "YES".equals(mBean.getVideoGift());
                boolean the3Task = "YES".equals(mBean.getTransNewUser());

                // When all three flags read YES the view gets one allTaskComplete call instead of
                // per-task updates.
                if (the1Task && the2Task && the3Task) {
                    mView.allTaskComplete();
                } else {
                    mView.theFirstTask(the1Task);
                    mView.theSecondTask(the2Task);
                    // A finished third task wins over the remaining time; otherwise zero or less
                    // marks it failed, and a positive value is passed on for the view to count
                    // down.
                    long remainTime = mBean.getRemainTime();
                    if (the3Task) {
                        mView.theThirdTask(true, 0);
                    } else if (remainTime <= 0) {
                        mView.thirdTaskFailed();
                    } else {
                        mView.theThirdTask(false, mBean.getRemainTime());
                    }
                }
            } else {
                mView.showMsg(entity.getReturnMsg());
            }
        }
    };

    public PersonTaskBean getTaskBean() {
        return mBean;
    }

    @Override
    public void beforeRequest() {
        super.beforeRequest();
        if (mView != null) mView.showProgress();
    }

    @Override
    public void completeVideo() {
        beforeRequest();
        addSubscription(mInteractor.seeVideo(mSeeVideoObserver));
    }

    @Override
    public void getTaskInfo(String agentId) {
        beforeRequest();
        addSubscription(mInteractor.getTaskInfo(agentId, mTaskInfoObserver));
    }

    public PersonTaskPresenterImpl() {
        mInteractor = new PersonTaskInteractorImpl();
    }

    private SimpleObserver<JSONEntity> mSeeVideoObserver = new SimpleObserver<JSONEntity>() {
        @Override
        public void onError(Throwable e) {
            mView.hideProgress();
            mView.showMsg(e.getMessage());
        }

        // Marks the second task done whenever the stream completes, independent of the return code
        // checked in onParse.
        @Override
        public void onCompleted() {
            mView.hideProgress();
            mView.theSecondTask(true);
        }

        @Override
        public void onParse(JSONEntity entity) {
            if ("0000".equals(entity.getReturnCode())) {
                getTaskInfo(AppContext.getUserName());
            }
        }
    };
}
