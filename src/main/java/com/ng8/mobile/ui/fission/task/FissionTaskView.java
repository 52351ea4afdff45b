/*
 * Callbacks the presenter and activity use to draw each task's state and the all-complete state,
 * plus two redirects for missing account setup.
 */
package com.ng8.mobile.ui.fission.task;

import com.zenvito.mvp.view.BaseView;

public interface FissionTaskView extends BaseView {
    void theFirstTask(boolean done);

    void theSecondTask(boolean done);

    void theThirdTask(boolean done, long second);

    void thirdTaskFailed();

    void allTaskComplete();

    void needRealNameAuth();

    void needBindSettleCard();
}
