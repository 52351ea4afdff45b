/*
 * Presenter bound to PlanView; it adds no behaviour beyond BasePresenterImpl.
 */
package com.ng8.mobile.ui.scavengingpayment.unionpay;

import com.zenvito.mvp.presenter.BasePresenterImpl;

public class PlanPresenter extends BasePresenterImpl<PlanView, Void> {
}
