/*
 * Contract for the server-settings screen: its getters supply raw form text to
 * ServerSettingPresenter, and its callbacks receive messages already resolved from string
 * resources or from the server.
 */
package com.zenvito.cardkeeper.ui.seversetting.view;

import com.zenvito.mvp.view.BaseView;

/**
 * 类名          ServerSettingView
 * 包名          com.zenvito.cardkeeper.ui.seversetting.view
 * 描述          邮箱服务器设置页面
 */
public interface ServerSettingView extends BaseView {
    String getEmail();
    String getEmail1();
    String getEmailPsd();
    String getEmailServer();
    String getServerPort();
    boolean getIsServerSSL();
    void accountError(String error);
    void accountError1(String error);
    void pwdError(String error);
    void serverError(String error);
    void portError(String error);
    void saveServerSuccess(String msg);
    void saveServerError(String message);
}
