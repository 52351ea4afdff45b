/*
 * View the presenter reports to. Each method receives the response entity of a request whose
 * trimmed code was "00".
 */
package com.bramelin.mobile.ui.scavengingpayment.uisetpaypassword;

import com.zenvito.mvp.view.BaseView;
import com.ng8.okhttp.responseBean.JSONEntity;

public interface SetPasswordView extends BaseView{
    /**
     * 设置支付密码
     * @param entity
     */
    void setPayPasswordSucc(JSONEntity entity);

    /**
     * 修改密码
     * @param entity
     */
    void modifyPassowrd(JSONEntity entity);
}
