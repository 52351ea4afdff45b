/*
 * Callbacks for the settle-card presenter: load success with the full response, a load failure
 * message, and the unbind message.
 */
package com.ng8.mobile.ui.uimine.view;

import com.zenvito.mvp.view.BaseView;
import com.ng8.okhttp.responseBean.MySettleCardBackBean;

public interface SettleCardView extends BaseView{

    public void loadSettleCardSuccess(MySettleCardBackBean item);
    public void loadSettleCardFailed(String msg);
    public void unbindSettleCardResult(String msg);
}
