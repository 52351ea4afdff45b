/*
 * Contract the task screen calls: load task state for an agent, report a watched video, and read
 * the last loaded bean.
 */
package com.bramelin.mobile.ui.fission.task;

import com.zenvito.mvp.presenter.BasePresenter;
import com.ng8.okhttp.responseBean.PersonTaskBean;

public interface PersonTaskPresenter extends BasePresenter<PersonTaskView> {
    void getTaskInfo(String agentId);

    void completeVideo();

    PersonTaskBean getTaskBean();
}
