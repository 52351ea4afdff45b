/*
 * Callbacks through which SubMainPresenter pushes tab settings, adverts, recall images, icon
 * changes, password reminders, cash amounts and account-binding results to the screen.
 */
package com.ng8.mobile.ui.sunmain;

import com.zenvito.mvp.view.BaseView;
import com.ng8.mobile.client.bean.ishua.AdornBean;
import com.ng8.okhttp.responseBean.AppInfoBean;
import com.ng8.okhttp.responseBean.CashAvailableBean;

public interface SubMainView extends BaseView {
    /**
     * 设置appTab
     */
    void setAppTabInfo(AppInfoBean appInfo);

    /**
     * 获取tab信息失败时设置默认tab
     */
    void setDefaultTabInfo();

    /**
     * Called with the activity object string only when the first recall reply is "0000" and that
     * string is non-empty; the POS method below is called only for the fallback request.
     */
    void getRecallAdvertSDFSuccess(String activityPicUrl);

    void getRecallAdvertPOSSuccess(String activityPicUrl);

    void loadAdvertData(AdvertistBean bean);

    void needChangeIcon(AdornBean adornBean);
    void needShowChangePasswordRemindDialog();

    void getCashAvailableSuccess(CashAvailableBean available);

    /**
     * 保存账户的结果
     */
    void saveAccountResult(boolean result, String msg, boolean fromVip);
}
