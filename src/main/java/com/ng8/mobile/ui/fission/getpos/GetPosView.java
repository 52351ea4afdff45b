/*
 * Callbacks the presenter uses to hand the screen a loaded city list and report a successful
 * submit.
 */
package com.ng8.mobile.ui.fission.getpos;

import com.zenvito.mvp.view.BaseView;
import com.ng8.okhttp.responseBean.City;

import java.util.ArrayList;

public interface GetPosView extends BaseView {
    void loadCitiesSuccess(ArrayList<City.DataBean> cities);

    void saveSuccess();
}
