/*
 * Binds the detail screen's views for UIMyCreditCardDetail. The constructor looks up seven views
 * by id in the source view and stores them in the activity's fields, and unbind clears them again.
 * No click listeners are set here; the activity attaches its own in initViews.
 */
package com.ng8.mobile.ui.uicreditcard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvito.widget.SwitchButton;
import com.ng8.mobile.R;

/**
 * function:信用卡详情
 */
public class UIMyCreditCardDetail_ViewBinding<T extends UIMyCreditCardDetail> implements Unbinder {

    protected T target;


    @UiThread
    public UIMyCreditCardDetail_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view has another type, and
        // the quoted field name goes into the message.
        target.mTvStatementDate = Utils.findRequiredViewAsType(source, R.id.tv_statement_date, "field 'mTvStatementDate'", TextView.class);
        target.mSbRepayment = Utils.findRequiredViewAsType(source, R.id.sb_repayment_reminder, "field 'mSbRepayment'", SwitchButton.class);
        target.mTvRepaymentDate = Utils.findRequiredViewAsType(source, R.id.tv_repayment_date, "field 'mTvRepaymentDate'", TextView.class);
        target.mRepayHistory = Utils.findRequiredViewAsType(source, R.id.rl_repay_history, "field 'mRepayHistory'", RelativeLayout.class);
        target.mRightBtn = Utils.findRequiredViewAsType(source, R.id.tv_header_right_btn, "field 'mRightBtn'", TextView.class);
        target.mTvRepayNow = Utils.findRequiredViewAsType(source, R.id.tv_repay_now, "field 'mTvRepayNow'", TextView.class);
        target.mVSwitchColl = Utils.findRequiredView(source, R.id.v_switch_coll, "field 'mVSwitchColl'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTvStatementDate = null;
        target.mSbRepayment = null;
        target.mTvRepaymentDate = null;
        target.mRepayHistory = null;
        target.mRightBtn = null;
        target.mTvRepayNow = null;
        target.mVSwitchColl = null;

        this.target = null;
    }
}
