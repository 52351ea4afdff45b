/*
 * Callbacks the presenter uses to drive the task screen: per-task done states, a remaining time
 * the view divides by 1000, timeout, all-done, and redirects for missing user data.
 */
package com.bramelin.mobile.ui.fission.task;

import com.zenvito.mvp.view.BaseView;

public interface PersonTaskView extends BaseView {
    void theFirstTask(boolean done);

    void theSecondTask(boolean done);

    void theThirdTask(boolean done, long second);

    void thirdTaskFailed();

    void allTaskComplete();

    void needRealNameAuth();

    void needBindSettleCard();
}
