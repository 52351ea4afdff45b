/*
 * Callbacks that FaceAuthPresenter drives: the upload outcome, where failure data may be null, and
 * showing or closing the blocking wait dialog.
 */
package com.ng8.mobile.ui.tie.faceauth;

import com.zenvito.mvp.view.BaseView;
import com.ng8.okhttp.responseBean.AmountBean;

public interface FaceAuthView extends BaseView {

    void faceSuccess();

    void faceFail(AmountBean jsonEntity);

    void showUnCancelDialog();

    void closeUnCancelDialog();

}
