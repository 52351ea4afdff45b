/*
 * Fills UICheckReward's annotated view fields from the inflated layout and wires the header's
 * right button to its onClick, then undoes both on unbind. The button view is kept in myCouponView
 * so unbind can remove the listener set on it; the other views only need their target fields
 * cleared. unbind may run only once.
 */
package com.ng8.mobile.ui.fission.olduser;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class UICheckReward_ViewBinding<T extends UICheckReward> implements Unbinder {
    protected T target;

    private View myCouponView;

    @UiThread
    public UICheckReward_ViewBinding(final T target, View source) {
        this.target = target;

        // Each required lookup fails at once, naming the quoted field, if the id is absent or the
        // view has another type.
        target.mRcRewardList = Utils.findRequiredViewAsType(source, R.id.rv_reward_friends_info, "field 'mRcRewardList'", RecyclerView.class);
        target.mPtrFrame = Utils.findRequiredViewAsType(source, R.id.ptr_list_view, "field 'mPtrFrame'", PtrClassicFrameLayout.class);
        target.mTvFriendsSum = Utils.findRequiredViewAsType(source, R.id.tv_reward_friends_sum, "field 'mTvFriendsSum'", TextView.class);
        target.mTvCouponsSum = Utils.findRequiredViewAsType(source, R.id.tv_reward_coupon_sum, "field 'mTvCouponsSum'", TextView.class);
        View view;
        // The header button is looked up once and serves both the field and the click binding,
        // which is why the description names both.
        view = Utils.findRequiredView(source, R.id.tv_header_right_btn, "field 'mTvMyCoupon' and method 'onClick'");
        target.mTvMyCoupon = Utils.castView(view, R.id.tv_header_right_btn, "field 'mTvMyCoupon'", TextView.class);
        myCouponView = view;
        // The debouncing listener ignores a tap that arrives before the previous tap has been
        // handled, so a quick double tap opens UISubsidyAccount once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.mInviteHead = Utils.findRequiredViewAsType(source, R.id.ll_invite_head, "field 'mInviteHead'", LinearLayout.class);
        target.mNone = Utils.findRequiredViewAsType(source, R.id.ll_kong, "field 'mNone'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means the bindings were already cleared, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRcRewardList = null;
        target.mPtrFrame = null;
        target.mTvFriendsSum = null;
        target.mTvCouponsSum = null;
        target.mTvMyCoupon = null;
        target.mInviteHead = null;
        target.mNone = null;

        // The listener is removed before the view is released, so the view no longer reaches the
        // activity through the anonymous listener.
        myCouponView.setOnClickListener(null);
        myCouponView = null;

        this.target = null;
    }
}
