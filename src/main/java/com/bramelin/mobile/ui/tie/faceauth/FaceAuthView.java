/*
 * Callbacks a face-auth presenter uses to report the result and to show or hide a blocking wait
 * dialog.
 */
package com.bramelin.mobile.ui.tie.faceauth;

import com.zenvito.mvp.view.BaseView;
import com.ng8.okhttp.responseBean.AmountBean;

public interface FaceAuthView extends BaseView{
    void faceSuccess();

    void faceFail(AmountBean amountBean);

    void showUnCancelDialog();

    void closeUnCancelDialog();
}
