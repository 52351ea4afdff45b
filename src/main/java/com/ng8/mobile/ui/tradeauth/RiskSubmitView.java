/*
 * Callbacks the risk-submit presenter uses: success, and end of request.
 */
package com.ng8.mobile.ui.tradeauth;

import com.zenvito.mvp.view.BaseView;

public interface RiskSubmitView extends BaseView {
    void submitSuccess();

    void complete();
}
