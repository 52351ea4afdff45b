package com.ng8.mobile.ui.scavengingpayment.unionpay;

import com.zenvito.presenter.BasePresenter;

/**
 * Declares no methods of its own; all behaviour comes from BasePresenter.
 */
public class PlanPresenter extends BasePresenter<PlanView, Void> {
}
