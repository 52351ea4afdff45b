/*
 * Callbacks through which the add-card presenter reports success or a failure message.
 */
package com.ng8.mobile.ui.riskcontrol;

import com.zenvito.mvp.view.BaseView;

public interface AddDealBankView extends BaseView {

    void addDealBankSucc();


    void addDealBankFiled(String msg);

}
