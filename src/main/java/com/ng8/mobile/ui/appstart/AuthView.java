/*
 * Package-private callbacks an authentication screen receives: login results as a list or as one
 * bean, and a session once an auth token is obtained.
 */
package com.ng8.mobile.ui.appstart;

import com.zenvito.mvp.view.BaseView;
import com.ng8.mobile.ui.memberlogin.model.SessionInfo;
import com.ng8.okhttp.responseBean.LoginBean;

import java.util.ArrayList;

interface AuthView extends BaseView {

    /**
     * 登录成功返回用户信息
     */
    void loginSuccess(ArrayList<LoginBean> object);

    void multipleLoginSuccess(LoginBean bean);

    void getAuthTokenSuccess(SessionInfo session);
}
