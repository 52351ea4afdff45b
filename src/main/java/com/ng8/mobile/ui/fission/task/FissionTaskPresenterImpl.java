/*
 * Fetches the user's three-task status and hands it to the view. loadTask and reloadTask both show
 * progress through beforeRequest and register their request with addSubscription. reloadTask first
 * calls the refresh endpoint; when that returns "0000", its observer chains into loadTask with the
 * stored login name. taskObserver stores the parsed bean in task, which getTask returns to the
 * activity, and maps the bean's flags onto the view callbacks.
 */
package com.ng8.mobile.ui.fission.task;

import com.zenvito.mvp.presenter.BasePresenterImpl;
import com.ng8.mobile.AppPreferences;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.PersonTaskBean;
import com.ng8.okhttp.retrofit.SimpleObserver;

public class FissionTaskPresenterImpl extends BasePresenterImpl<FissionTaskView, JSONEntity> implements FissionTaskPresenter {
    private PersonTaskBean task;
    private SimpleObserver<JSONEntity> refreshObserver = new SimpleObserver<JSONEntity>() {
        @Override
        public void onParse(JSONEntity o) {
            handleRefresh(o);
        }

        @Override
        public void onError(Throwable e) {
            mView.hideProgress();
            mView.showMsg(e.getMessage());
        }

        @Override
        public void onCompleted() {
            mView.hideProgress();
            // The second task is marked done on completion whatever return code was parsed.
            mView.theSecondTask(true);
        }

        public void handleRefresh(JSONEntity o) {
            // Only a "0000" return code triggers the follow-up load; any other code shows nothing
            // to the user.
            if ("0000".equals(o.getReturnCode())) {
                loadTask(AppPreferences.getLoginName());
            }
        }
    };
    private FissionTaskApi fissionApi = new FissionTaskRemote();
    /**
     * Observer for task loads; its handleTask is the only place the task field is assigned.
     */
    private SimpleObserver<JSONEntity<PersonTaskBean>> taskObserver = new SimpleObserver<JSONEntity<PersonTaskBean>>() {
        @Override
        public void onParse(JSONEntity<PersonTaskBean> t) {
            handleTask(t);

        }

        @Override
        public void onError(Throwable e) {
            mView.hideProgress();
            mView.showMsg(e.getMessage());
        }

        @Override
        public void onCompleted() {
            mView.hideProgress();
        }

        public void handleTask(JSONEntity<PersonTaskBean> t) {
            // A code other than "0000", or a null object, shows the server's return message and
            // leaves the stored task unchanged.
            if ("0000".equals(t.getReturnCode()) && t.getObject() != null) {
                task = t.getObject();
                // Each flag counts as done only when the field equals "YES" exactly; null or any
                // other value means not done.
                boolean first = "YES".equals(task.getPosSaleTime());
                boolean sec = "YES".equals(task.getVideoGift());
                boolean third = "YES".equals(task.getTransNewUser());
                if (first && sec && third) {
                    mView.allTaskComplete();
                } else {
                    mView.theFirstTask(first);
                    mView.theSecondTask(sec);
                    // For the third task, done takes priority over the timer. Otherwise a
                    // remaining time of zero or less reports failure, and a positive one is passed
                    // on unchanged to start the countdown.
                    long remainTime = task.getRemainTime();
                    if (third) {
                        mView.theThirdTask(true, 0);
                    } else if (remainTime <= 0) {
                        mView.thirdTaskFailed();
                    } else {
                        mView.theThirdTask(false, task.getRemainTime());
                    }
                }
            } else {
                mView.showMsg(t.getReturnMsg());
            }
        }
    };

    @Override
    public PersonTaskBean getTask() {
        return task;
    }

    @Override
    public void beforeRequest() {
        super.beforeRequest();
        // Progress is shown only when a view is attached.
        if (mView != null) {
            mView.showProgress();
        }
    }

    @Override
    public void reloadTask() {
        // The task endpoint is not called here directly; the refresh observer chains into loadTask
        // on success, which shows progress a second time.
        beforeRequest();
        addSubscription(fissionApi.requestRefresh(refreshObserver));
    }

    @Override
    public void loadTask(String loginName) {
        beforeRequest();
        addSubscription(fissionApi.requestTask(loginName, taskObserver));
    }
}
