/*
 * Callback through which the presenter hands the card-authentication response to the screen.
 */
package com.ng8.mobile.ui.doubleexemption;

import com.zenvito.mvp.view.BaseView;
import com.ng8.okhttp.responseBean.JSONEntity;

public interface DoubleExemptionAuthView extends BaseView {

    void getAuthSucc(JSONEntity jsonEntity);
}
