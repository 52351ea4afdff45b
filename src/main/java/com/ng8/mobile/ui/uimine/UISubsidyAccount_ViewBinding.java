/*
 * Fills UISubsidyAccount's view fields from its inflated layout and sends clicks from the header
 * info icon and the withdraw button to target.onClick, then undoes all of it in unbind. The
 * constructor looks up every view by id as required, so a layout missing one of these ids fails at
 * construction rather than later. Both click sources use DebouncingOnClickListener wrappers around
 * the same onClick. unbind nulls every bound field, detaches both listeners and clears target
 * last.
 */
package com.ng8.mobile.ui.uimine;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class UISubsidyAccount_ViewBinding<T extends UISubsidyAccount> implements Unbinder {

    protected T target;

    /**
     * Kept only so unbind can detach their click listeners.
     */
    private View rightBtnView;
    private View withdrawView;

    @UiThread
    public UISubsidyAccount_ViewBinding(final T target, View view) {
        this.target = target;
        target.mRgSwitch = Utils.findRequiredViewAsType(view, R.id.rg_subsidy_account, "field 'mRgSwitch'", RadioGroup.class);
        // Fetched as a plain View first because the same view becomes the mIvRight field and also
        // gets a click listener.
        View rightBtn = Utils.findRequiredView(view, R.id.iv_header_right_btn, "field 'mIvRight' and method 'onClick'");
        target.mIvRight = Utils.castView(rightBtn, R.id.iv_header_right_btn, "field 'mIvRight'", ImageView.class);
        this.rightBtnView = rightBtn;
        rightBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mPtrFrame = Utils.findRequiredViewAsType(view, R.id.ptr_list_view, "field 'mPtrFrame'", PtrClassicFrameLayout.class);
        target.mGetList = Utils.findRequiredViewAsType(view, R.id.lv_detail_list, "field 'mGetList'", ListView.class);
        target.mWithDrawList = Utils.findRequiredViewAsType(view, R.id.lv_withdraw_list, "field 'mWithDrawList'", ListView.class);
        target.mTvSubsidyAmount = Utils.findRequiredViewAsType(view, R.id.tv_subsidy_amount, "field 'mTvSubsidyAmount'", TextView.class);
        target.mTvWithDrawAmount = Utils.findRequiredViewAsType(view, R.id.tv_withdraw_amount, "field 'mTvWithDrawAmount'", TextView.class);
        target.mRlGet = Utils.findRequiredViewAsType(view, R.id.rl_get_list, "field 'mRlGet'", RelativeLayout.class);
        target.mRlWithDraw = Utils.findRequiredViewAsType(view, R.id.rl_withdraw_list, "field 'mRlWithDraw'", RelativeLayout.class);
        target.mTvGetNone = Utils.findRequiredViewAsType(view, R.id.tv_get_none, "field 'mTvGetNone'", TextView.class);
        target.mTvWithDrawNone = Utils.findRequiredViewAsType(view, R.id.tv_withdraw_none, "field 'mTvWithDrawNone'", TextView.class);
        target.mRdLeft = Utils.findRequiredViewAsType(view, R.id.rb_left, "field 'mRdLeft'", RadioButton.class);
        target.mRdRight = Utils.findRequiredViewAsType(view, R.id.rb_right, "field 'mRdRight'", RadioButton.class);
        // The withdraw button has no field; only its click is bound, to the same onClick as the
        // header icon.
        View withdrawBtn = Utils.findRequiredView(view, R.id.tv_withdraw, "method 'onClick'");
        this.withdrawView = withdrawBtn;
        withdrawBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T t = this.target;
        // A null target means unbind already ran, so a second call throws here instead of touching
        // the activity.
        if(t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.mRgSwitch = null;
        t.mIvRight = null;
        t.mPtrFrame = null;
        t.mGetList = null;
        t.mWithDrawList = null;
        t.mTvSubsidyAmount = null;
        t.mTvWithDrawAmount = null;
        t.mRlGet = null;
        t.mRlWithDraw = null;
        t.mTvGetNone = null;
        t.mTvWithDrawNone = null;
        t.mRdLeft = null;
        t.mRdRight = null;
        // The listeners capture target, so removing them stops the views from keeping the activity
        // reachable through this binding.
        this.rightBtnView.setOnClickListener((View.OnClickListener)null);
        this.rightBtnView = null;
        this.withdrawView.setOnClickListener((View.OnClickListener)null);
        this.withdrawView = null;
        this.target = null;
    }
}
