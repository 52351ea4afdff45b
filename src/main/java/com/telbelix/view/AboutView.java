/*
 * Callbacks for showing version info, starting an app update, or showing an error message.
 */
package com.telbelix.view;

import com.zenvito.mvp.view.BaseView;
import com.ng8.okhttp.responseBean.AppUpdate;

public interface AboutView extends BaseView {

    public void showVersionInfo();

    public void goToUpdate(AppUpdate aUpdate, String appPackageName);

    public void showErrorMsg(String msg);

}
