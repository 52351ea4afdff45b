package com.ng8.mobile.ui.fission.getpos;

import com.zenvito.presenter.PresenterLifecycle;

public interface GetPosPresenterContract extends PresenterLifecycle<GetPosView> {
    void loadCities(String code);

    /**
     * The view passes values with spaces removed, after checking phone and address.
     */
    void submitGetPos(String linkman, String sPhone, String location, String address);
}
