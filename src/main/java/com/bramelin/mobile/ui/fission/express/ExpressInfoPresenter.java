/*
 * Entry point the screen calls to load logistics info for an id.
 */
package com.bramelin.mobile.ui.fission.express;

public interface ExpressInfoPresenter {

    void loadLogisticsInfo(String jiguangId);
}
