/*
 * Callbacks the start-page presenter drives: set the skip button text, leave the splash, or show
 * the ad image.
 */
package com.bramelin.mobile.ui.appstart;

import android.net.Uri;

import com.zenvito.db.bean.AdvertisementBean;
import com.zenvito.mvp.view.BaseView;

public interface AppStartView extends BaseView {
    void showBtnMsg(String text);

    void redirectTo();

    void showAdvImage(Uri uri, AdvertisementBean advertisementBean);
}
