package com.zenvito.cardkeeper.ui.keepersetting.view;

import com.zenvito.cardkeeper.bean.JSONEntity;
import com.zenvito.cardkeeper.ui.keepersetting.model.SettingData;
import com.zenvito.mvp.view.BaseView;

public interface SettingView extends BaseView {

    /**
     * Called only when the load returns code "0000".
     */
    void getSettingsSucc(JSONEntity<SettingData> data);
    void setSettingSucc(JSONEntity<SettingData> data);
}
