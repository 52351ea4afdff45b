/*
 * View contract for PlanPresenter; it declares nothing beyond BaseView.
 */
package com.ng8.mobile.ui.scavengingpayment.unionpay;

import com.zenvito.mvp.view.BaseView;

public interface PlanView extends BaseView {
}
