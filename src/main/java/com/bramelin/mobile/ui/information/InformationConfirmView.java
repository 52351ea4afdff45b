/*
 * Result callbacks for the ID number check.
 */
package com.bramelin.mobile.ui.information;

import com.zenvito.mvp.view.BaseView;

public interface InformationConfirmView extends BaseView{

    void validSuccess();

    void validFailed(String msg);
}
