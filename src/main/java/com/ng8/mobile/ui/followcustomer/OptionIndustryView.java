/*
 * Callbacks through which the industry presenter delivers the industry list and the selection
 * result.
 */
package com.ng8.mobile.ui.followcustomer;

import com.zenvito.mvp.view.BaseView;
import com.ng8.okhttp.responseBean.OptionIndustryListBean;

import java.util.ArrayList;

public interface OptionIndustryView extends BaseView {

    void selectIndustrySuccess(String msg);

    void getListSuccess(ArrayList<OptionIndustryListBean> list);
}
