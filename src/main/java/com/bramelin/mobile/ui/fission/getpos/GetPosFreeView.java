/*
 * Callbacks the presenter uses: one hands over a non-empty city list, and the other signals a
 * successful save.
 */
package com.bramelin.mobile.ui.fission.getpos;

import com.zenvito.mvp.view.BaseView;
import com.ng8.okhttp.responseBean.City;

import java.util.ArrayList;

public interface GetPosFreeView extends BaseView {
    void loadCitiesSuccess(ArrayList<City.DataBean> cityBeen);

    void saveSuccess();
}
