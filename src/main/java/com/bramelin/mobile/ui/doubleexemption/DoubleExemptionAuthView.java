/*
 * Callback contract the presenter uses to hand the parsed card check response to its screen.
 */
package com.bramelin.mobile.ui.doubleexemption;

import com.zenvito.mvp.view.BaseView;
import com.ng8.okhttp.responseBean.JSONEntity;

public interface DoubleExemptionAuthView extends BaseView{
    void getAuthSucc(JSONEntity jsonEntity);
}
