/*
 * Looks up the nine views of one reward-list row and stores them in the holder's fields, then
 * clears those fields again on unbind. The constructor has to finish before the adapter reads any
 * holder field, and unbind works only once because it nulls target and a second call throws.
 */
package com.ng8.mobile.ui.fission.olduser;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class AdptActivityRewardList$ViewHolder_ViewBinding<T extends AdptActivityRewardList.ViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public AdptActivityRewardList$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup is required, so a missing id or a view of another class fails here with the
        // quoted field name in the message instead of surfacing later as a null field.
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_friends_name, "field 'mTvName'", TextView.class);
        target.mIvHeadPortrait = Utils.findRequiredViewAsType(source, R.id.riv_touxiang, "field 'mIvHeadPortrait'", ImageView.class);
        target.mTvGetDeviceState = Utils.findRequiredViewAsType(source, R.id.tv_get_device_state, "field 'mTvGetDeviceState'", TextView.class);
        target.mTvGetDeviceStateDate = Utils.findRequiredViewAsType(source, R.id.tv_get_device_state_date, "field 'mTvGetDeviceStateDate'", TextView.class);
        target.mTvDeviceCouponState = Utils.findRequiredViewAsType(source, R.id.tv_get_device_coupon_state, "field 'mTvDeviceCouponState'", TextView.class);
        target.mIvSeal = Utils.findRequiredViewAsType(source, R.id.iv_seal, "field 'mIvSeal'", ImageView.class);
        target.mItemContent = Utils.findRequiredViewAsType(source, R.id.rl_item_content, "field 'mItemContent'", RelativeLayout.class);
        target.mViewNoMore = Utils.findRequiredViewAsType(source, R.id.rl_all_invent, "field 'mViewNoMore'", RelativeLayout.class);
        // mLine is kept as a plain View, so no type check is made for it.
        target.mLine = Utils.findRequiredView(source, R.id.v_line, "field 'mLine'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target marks the binding as already released, so a second unbind fails loudly
        // instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTvName = null;
        target.mIvHeadPortrait = null;
        target.mTvGetDeviceState = null;
        target.mTvGetDeviceStateDate = null;
        target.mTvDeviceCouponState = null;
        target.mIvSeal = null;
        target.mItemContent = null;
        target.mViewNoMore = null;
        target.mLine = null;

        this.target = null;
    }
}
