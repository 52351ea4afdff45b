/*
 * Presenter contract the screen calls: load cities by province code, and submit the request form.
 */
package com.ng8.mobile.ui.fission.getpos;

import com.zenvito.mvp.presenter.BasePresenter;

public interface GetPosPresenterContract extends BasePresenter<GetPosView> {
    void loadCities(String code);

    void submitGetPos(String linkman, String sPhone, String location, String address);
}
