/*
 * Callbacks the presenter uses to drive the screen: toggling the send-code button, showing
 * countdown seconds, and advancing with the server reply.
 */
package com.ng8.mobile.ui.login.forgotpassword;

import com.zenvito.mvp.view.BaseView;
import com.ng8.okhttp.responseBean.CustomBean;
import com.ng8.okhttp.responseBean.JSONEntity;

import java.util.ArrayList;

public interface ForgotPasswordView extends BaseView {
    void disableClick();

    void enableClick();

    void hideProgress();

    void showCountNum(Long num);

    void next(JSONEntity<ArrayList<CustomBean>> object,String token);
}
