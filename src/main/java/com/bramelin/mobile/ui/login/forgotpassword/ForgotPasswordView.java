/*
 * Callbacks the forgot-password presenter uses to drive the countdown button and to pass the
 * next-step reply to the screen.
 */
package com.bramelin.mobile.ui.login.forgotpassword;

import com.zenvito.mvp.view.BaseView;
import com.ng8.okhttp.responseBean.CustomBean;
import com.ng8.okhttp.responseBean.JSONEntity;

import java.util.ArrayList;

public interface ForgotPasswordView extends BaseView {
    void showCountNum(Long aLong);

    void disableClick();

    void enableClick();

    void hideProgress();

    void next(JSONEntity<ArrayList<CustomBean>> jsonEntity);
}
