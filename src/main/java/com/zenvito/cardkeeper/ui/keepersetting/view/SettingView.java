/*
 * Callbacks the settings presenter uses to hand a successful load or save response back to the
 * screen.
 */
package com.zenvito.cardkeeper.ui.keepersetting.view;

import com.zenvito.cardkeeper.bean.JSONEntity;
import com.zenvito.cardkeeper.ui.keepersetting.bean.SettingBean;
import com.zenvito.mvp.view.BaseView;

public interface SettingView extends BaseView {

    void getSettingsSucc(JSONEntity<SettingBean> data);
    void setSettingSucc(JSONEntity<SettingBean> data);
}
