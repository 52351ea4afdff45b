/*
 * Connects the detail screen's annotated view fields to the views in its layout and clears them
 * again. The one-argument constructor searches the activity window's decor view. Each required
 * lookup throws if the id is missing or the view has the wrong type. unbind may run once, and a
 * second call throws.
 */
package com.bramelin.mobile.ui.uicreditcard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvito.widget.SwitchButton;
import com.bramelin.mobile.R;

/**
 * 信用卡详情
 */

public class UIMyCreditCardDetail_ViewBinding implements Unbinder {
    private UIMyCreditCardDetail target;

    @UiThread public UIMyCreditCardDetail_ViewBinding(UIMyCreditCardDetail target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UIMyCreditCardDetail_ViewBinding(UIMyCreditCardDetail target, View source) {
        this.target = target;
        target.mTvStatementDate = Utils.findRequiredViewAsType(source,R.id.tv_statement_date,"field 'mTvStatementDate'",TextView.class);
        target.mSbRepayment = Utils.findRequiredViewAsType(source,R.id.sb_repayment_reminder,"field 'mSbRepayment'",SwitchButton.class);
        target.mTvRepaymentDate = Utils.findRequiredViewAsType(source,R.id.tv_repayment_date,"field 'mTvRepaymentDate'",TextView.class);
        target.mRepayHistory = Utils.findRequiredViewAsType(source,R.id.rl_repay_history,"field 'mRepayHistory'",RelativeLayout.class);
        target.mRightBtn = Utils.findRequiredViewAsType(source,R.id.tv_header_right_btn,"field 'mRightBtn'",TextView.class);
        target.mTvRepayNow = Utils.findRequiredViewAsType(source,R.id.tv_repay_now,"field 'mTvRepayNow'",TextView.class);
        // Bound as a plain View, so no type check is made.
        target.mVSwitchColl = Utils.findRequiredView(source, R.id.v_switch_coll, "field 'mVSwitchColl'");
    }

    @Override
    @CallSuper
    public void unbind() {
        UIMyCreditCardDetail target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared first, so a repeated unbind finds it null and throws.
        this.target = null;
        target.mTvStatementDate = null;
        target.mSbRepayment = null;
        target.mTvRepaymentDate = null;
        target.mRepayHistory = null;
        target.mRightBtn = null;
        target.mTvRepayNow = null;
        target.mVSwitchColl=null;
    }
}
