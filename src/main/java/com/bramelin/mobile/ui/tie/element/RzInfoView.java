/*
 * Callbacks the presenter uses to report lookup, phone-check, code-sending and verification
 * outcomes to the screen.
 */
package com.bramelin.mobile.ui.tie.element;

import com.zenvito.mvp.view.BaseView;
import com.bramelin.mobile.client.bean.ishua.MerchantInfoBean;

/**
 * 领取额度信息验证
 */

public interface RzInfoView extends BaseView {

    void getInfoSuccess(MerchantInfoBean bean);

    void checkPhone(boolean flag);

    void sendResult(boolean flag);

    void authSuccess();

    void changeUserPhone();

    void changeUserCard();

    void iKnow(boolean flag, String msg);

    void complete();

}
