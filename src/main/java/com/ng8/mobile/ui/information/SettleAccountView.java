/*
 * Callbacks for the settle-account screen: a save ends with registerStatus, jumpToHome and
 * sendMessageCompleted, and a modification with modifySuccess or showResult.
 */
package com.ng8.mobile.ui.information;

import com.zenvito.mvp.view.BaseView;
import com.ng8.okhttp.responseBean.LoginBean;

public interface SettleAccountView extends BaseView {
    void saveSuccess(LoginBean loginBean);

    void modifySuccess(LoginBean loginBean);

    void showResult(String msg);

    void registerStatus(String success);

    void jumpToHome();

    void sendMessageCompleted();
}
