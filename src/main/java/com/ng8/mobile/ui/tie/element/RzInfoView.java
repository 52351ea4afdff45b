/*
 * Callbacks the presenter uses to show results of the info query, phone check, code sending and
 * authentication, including three authentication failure paths.
 */
package com.ng8.mobile.ui.tie.element;

import com.zenvito.mvp.view.BaseView;
import com.ng8.mobile.client.bean.ishua.MerchantInfoBean;

public interface RzInfoView extends BaseView {
    void checkPhone(boolean pass);

    void authSuccess();

    void sendResult(boolean result);

    void getInfoSuccess(MerchantInfoBean bean);

    void complete();

    void changeUserPhone();

    void changeUserCard();

    void iKnow(boolean isPhone, String msg);
}
