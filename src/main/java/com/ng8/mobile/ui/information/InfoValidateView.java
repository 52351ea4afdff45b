/*
 * Callbacks that report the outcome of ID validation, with a message on failure.
 */
package com.ng8.mobile.ui.information;

import com.zenvito.mvp.view.BaseView;

public interface InfoValidateView extends BaseView {
    void validSuccess();
    void  validFailed(String msg);
}
