/*
 * Presenter contract: one call loads cities for a code, and the other submits contact and address
 * details.
 */
package com.bramelin.mobile.ui.fission.getpos;

import com.zenvito.mvp.presenter.BasePresenter;

public interface GetPosFreePresenter extends BasePresenter<GetPosFreeView> {
    void findCitiesByCode(String code);

    void saveInfo(String linkMan, String sPhone, String location, String address);
}
