package com.ng8.mobile.ui.fission.task;

import com.zenvito.presenter.PresenterLifecycle;
import com.ng8.okhttp.responseBean.PersonTaskBean;

/**
 * Loads task state for the view and keeps the most recent task data.
 */
public interface FissionTaskPresenter extends PresenterLifecycle<FissionTaskView> {
    void loadTask(String deviceToken);

    void reloadTask();

    PersonTaskBean getTask();
}
