/*
 * Receives the "00" gateway response after a payment password is set or changed; errors arrive
 * through showMsg.
 */
package com.ng8.mobile.ui.scavengingpayment.uisetpaypassword;

import com.zenvito.mvp.view.BaseView;
import com.ng8.okhttp.responseBean.JSONEntity;

public interface SetPayPasswordView extends BaseView {
	void setPayPasswordSucc(JSONEntity jsonEntity);
	void modifyPassowrd(JSONEntity jsonEntity);
}
