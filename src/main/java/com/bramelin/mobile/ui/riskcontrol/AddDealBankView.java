/*
 * Callbacks reporting whether adding a deal card succeeded, with a message on failure.
 */
package com.bramelin.mobile.ui.riskcontrol;

import com.zenvito.mvp.view.BaseView;

public interface AddDealBankView extends BaseView {
    void addDealBankSucc();
    void addDealBankFiled(String msg);
}
