/*
 * Presenter contract: load the task status by login name, reload it, and return the last task that
 * was loaded.
 */
package com.ng8.mobile.ui.fission.task;

import com.zenvito.mvp.presenter.BasePresenter;
import com.ng8.okhttp.responseBean.PersonTaskBean;

public interface FissionTaskPresenter extends BasePresenter<FissionTaskView> {
    void loadTask(String loginName);

    void reloadTask();

    PersonTaskBean getTask();
}
