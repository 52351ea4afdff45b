/*
 * Screen callbacks: contact details while dispatching, tracking number and carrier once delivered.
 */
package com.bramelin.mobile.ui.fission.express;

import com.zenvito.mvp.view.BaseView;

public interface ExpressInfoView extends BaseView {


    void dispatching(String linkMan, String phoneNo, String address);

    void delivered(String expressNo, String expressType);
}
