/*
 * Callbacks a start-screen presenter uses to redirect, show an advertisement image with its bean,
 * or show button text.
 */
package com.ng8.mobile.ui.appstart;

import android.net.Uri;

import com.zenvito.db.bean.AdvertisementBean;
import com.zenvito.mvp.view.BaseView;

public interface AppStartView extends BaseView {
    void redirectTo();

    void showAdvImage(Uri uri, AdvertisementBean advertisementBean);

    void showBtnMsg(String message);
}
