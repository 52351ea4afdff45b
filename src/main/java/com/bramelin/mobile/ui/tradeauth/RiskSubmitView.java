/*
 * Callbacks the submission presenter uses to report success and the end of a request.
 */
package com.bramelin.mobile.ui.tradeauth;

import com.zenvito.mvp.view.BaseView;

public interface RiskSubmitView extends BaseView {
    void submitSuccess();

    void complete();
}
