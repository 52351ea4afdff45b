package com.zenvito.cardkeeper.ui.keepersetting.view;

import com.zenvito.cardkeeper.response.ApiResponse;
import com.zenvito.cardkeeper.ui.keepersetting.model.SettingData;
import com.zenvito.mvp.view.BaseView;

public interface SettingView extends BaseView {

    /**
     * Called only when the load returns code "0000".
     */
    void getSettingsSucc(ApiResponse<SettingData> data);
    void setSettingSucc(ApiResponse<SettingData> data);
}
