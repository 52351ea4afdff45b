/*
 * Display callbacks for the dispatch contact details and, once delivered, the tracking number and
 * express name.
 */
package com.ng8.mobile.ui.fission.express;

import com.zenvito.mvp.view.BaseView;

public interface ExpressInfoView extends BaseView {
    void dispatching(String name, String phone, String address);

    void delivered(String expressNo, String expressName);
}
