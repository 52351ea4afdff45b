/*
 * Callbacks for loading the page data and for logging out; unlike the other views, it does not
 * extend BaseView.
 */
package com.telbelix.view;

import com.ng8.okhttp.responseBean.MinePageDataBean;

public interface MineView {
    void onLoadDataSuccess(MinePageDataBean respBean, boolean mode);

    void onLoadDataFail(boolean isNet, String msg);

    void logoutSucc();

    void logoutFail(boolean isNet);

}
