/*
 * Callbacks used by the bind presenter: a success and a failure for binding, and a bound/not-bound
 * result plus a failure for the lookup.
 */
package com.ng8.mobile.ui.scavengingpayment.webviewactivity;

import com.zenvito.mvp.view.BaseView;
import com.ng8.mobile.ui.scavengingpayment.unionpayqrcode.UnionPayBindResult;
import com.ng8.okhttp.responseBean.JSONEntity;

public interface BindCardView extends BaseView {
    void bindCard(JSONEntity<UnionPayBindResult> object);
    void bindCardFailed(String msg);
    void checkIsBind(boolean isBind);
    void checkBindFailed(String msg);
}
