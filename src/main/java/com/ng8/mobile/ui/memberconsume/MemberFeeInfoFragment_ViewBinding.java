/*
 * Connects MemberFeeInfoFragment's annotated fields to its inflated layout. The constructor looks
 * up each view by id and reads three string resources, and unbind clears the view fields again.
 * Each binding is used once: after unbind its target reference is null, and a second unbind throws
 * IllegalStateException.
 */
package com.ng8.mobile.ui.memberconsume;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class MemberFeeInfoFragment_ViewBinding<T extends MemberFeeInfoFragment> implements Unbinder {
    protected T target;

    @UiThread
    public MemberFeeInfoFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view is not the requested class, and the
        // message names the field.
        target.mTvTransAmount = Utils.findRequiredViewAsType(source, R.id.tv_trans_amount, "field 'mTvTransAmount'", TextView.class);
        target.mRlFeeInfo = Utils.findRequiredViewAsType(source, R.id.rl_fee_info, "field 'mRlFeeInfo'", RelativeLayout.class);
        target.mRlTransFeeInfo = Utils.findRequiredViewAsType(source, R.id.rl_trans_fee_info, "field 'mRlTransFeeInfo'", RelativeLayout.class);
        target.mRlSettleFeeInfo = Utils.findRequiredViewAsType(source, R.id.rl_settle_fee_info, "field 'mRlSettleFeeInfo'", RelativeLayout.class);
        target.mVipRightHint = Utils.findRequiredViewAsType(source, R.id.vip_rights_hint, "field 'mVipRightHint'", RelativeLayout.class);
        target.mCoupon = Utils.findRequiredViewAsType(source, R.id.rl_coupon_info, "field 'mCoupon'", RelativeLayout.class);
        target.mTvFee = Utils.findRequiredViewAsType(source, R.id.tv_fee, "field 'mTvFee'", TextView.class);
        target.mTvTransFee = Utils.findRequiredViewAsType(source, R.id.tv_trans_fee, "field 'mTvTransFee'", TextView.class);
        target.mTvSettleFee = Utils.findRequiredViewAsType(source, R.id.tv_settle_fee, "field 'mTvSettleFee'", TextView.class);
        target.mTvContext = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContext'", TextView.class);
        target.mTvCoupon = Utils.findRequiredViewAsType(source, R.id.tv_coupon_amount, "field 'mTvCoupon'", TextView.class);

        // The three format strings are read once here, and unbind does not clear them; only the
        // view fields are cleared.
        Resources res = source.getResources();
        target.negative = res.getString(R.string.money_negative_label);
        target.positive = res.getString(R.string.money_positive_label);
        target.money = res.getString(R.string.money_label);

    }

    /**
     * Code in the fragment that touches the views after this, such as showFee, would meet null
     * fields.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTvTransAmount = null;
        target.mRlFeeInfo = null;
        target.mRlTransFeeInfo = null;
        target.mRlSettleFeeInfo = null;
        target.mVipRightHint = null;
        target.mCoupon = null;
        target.mTvFee = null;
        target.mTvTransFee = null;
        target.mTvSettleFee = null;
        target.mTvContext = null;
        target.mTvCoupon = null;

        this.target = null;
    }
}
