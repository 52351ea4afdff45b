/*
 * View callbacks for app updates: start an update with the current version string, show version
 * info, show errors.
 */
package com.ui.view;

import com.zenvito.mvp.view.BaseView;
import com.ng8.okhttp.responseBean.AppUpdate;

public interface UpdateView extends BaseView {
    void goToUpdate(AppUpdate appUpdate, String nowVserion);
    void showVersionInfo();
    void showErrorMsg(String message);
}
