/*
 * Callbacks that ImproveInformationPresenter drives for saving or modifying personal info and for
 * the push registration that follows.
 */
package com.bramelin.mobile.ui.information;

import com.zenvito.mvp.view.BaseView;
import com.ng8.okhttp.responseBean.LoginBean;

public interface ImproveInformationView extends BaseView{

    void saveSuccess(LoginBean loginBean);

    void showResult(String msg);

    void modifySuccess(LoginBean loginBean);

    void registerStatus(String status);

    void sendMessageCompleted();
}
