/*
 * ButterKnife binding for MemberChooseFunActivity. The constructor looks up each field's view by
 * id in the given root and assigns it to the activity. It also wires the two payment rows to
 * target.onClick through debouncing listeners. unbind reverses this: it nulls the fields, detaches
 * both listeners and drops the target, and a second call throws. The constructor needs the
 * inflated layout, because each required lookup fails when an id is missing.
 */
package com.ng8.mobile.ui.memberlogin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class MemberChooseFunActivity_ViewBinding<T extends MemberChooseFunActivity> implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; the null value is what marks the bindings as
     * already cleared.
     */
    protected T target;

    /**
     * The two clickable rows are kept here so unbind can remove their listeners after the
     * activity's own fields have been nulled.
     */
    private View viewPosPay;
    private View viewUiunioPay;

    @UiThread
    public MemberChooseFunActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws an IllegalStateException when the id is absent or the view
        // has another type. The quoted field description appears in that message.
        target.tvHeaderLeftBtn = Utils.findRequiredViewAsType(source, R.id.tv_header_left_btn, "field 'tvHeaderLeftBtn'", TextView.class);
        target.ivHeaderLeftBtn = Utils.findRequiredViewAsType(source, R.id.iv_header_left_btn, "field 'ivHeaderLeftBtn'", ImageView.class);
        target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
        target.tvExitLogin = Utils.findRequiredViewAsType(source, R.id.tv_exit_login, "field 'tvExitLogin'", TextView.class);
        target.rlHeaderNew = Utils.findRequiredViewAsType(source, R.id.rl_header_new, "field 'rlHeaderNew'", RelativeLayout.class);
        target.posMinNum = Utils.findRequiredViewAsType(source, R.id.pos_min_num, "field 'posMinNum'", TextView.class);
        target.posMaxNum = Utils.findRequiredViewAsType(source, R.id.pos_max_num, "field 'posMaxNum'", TextView.class);
        target.posUserFate = Utils.findRequiredViewAsType(source, R.id.pos_user_fate, "field 'posUserFate'", TextView.class);
        target.posVipFate = Utils.findRequiredViewAsType(source, R.id.pos_vip_fate, "field 'posVipFate'", TextView.class);
        // The lookup and the cast are separate steps so that the same View object serves as the
        // activity field and is also stored in viewPosPay for later detaching.
        view = Utils.findRequiredView(source, R.id.ll_pos_pay, "field 'llPosPay' and method 'onClick'");
        target.llPosPay = Utils.castView(view, R.id.ll_pos_pay, "field 'llPosPay'", LinearLayout.class);
        viewPosPay = view;
        // ButterKnife's debouncing listener ignores further clicks on any debounced view until the
        // main thread runs the reset it posts after the first click. A quick double tap therefore
        // reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Both rows forward to the activity's single onClick, which tells them apart by
                // v.getId().
                target.onClick(v);
            }
        });
        // The union row's labels are bound the same way as the POS labels; only the two row
        // containers get listeners.
        target.uiunioMinNum = Utils.findRequiredViewAsType(source, R.id.uiunio_min_num, "field 'uiunioMinNum'", TextView.class);
        target.uiunioMaxNum = Utils.findRequiredViewAsType(source, R.id.uiunio_max_num, "field 'uiunioMaxNum'", TextView.class);
        target.uiunioUserFate = Utils.findRequiredViewAsType(source, R.id.uiunio_user_fate, "field 'uiunioUserFate'", TextView.class);
        target.uiunioVipFate = Utils.findRequiredViewAsType(source, R.id.uiunio_vip_fate, "field 'uiunioVipFate'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_uiunio_pay, "field 'llUiunioPay' and method 'onClick'");
        target.llUiunioPay = Utils.castView(view, R.id.ll_uiunio_pay, "field 'llUiunioPay'", LinearLayout.class);
        viewUiunioPay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // This guard makes unbind a one-time call; a repeat after target is nulled fails loudly
        // instead of silently.
        if (target == null) { throw new IllegalStateException("Bindings already cleared."); }

        target.tvHeaderLeftBtn = null;
        target.ivHeaderLeftBtn = null;
        target.tvHeaderTitle = null;
        target.tvExitLogin = null;
        target.rlHeaderNew = null;
        target.posMinNum = null;
        target.posMaxNum = null;
        target.posUserFate = null;
        target.posVipFate = null;
        target.llPosPay = null;
        target.uiunioMinNum = null;
        target.uiunioMaxNum = null;
        target.uiunioUserFate = null;
        target.uiunioVipFate = null;
        target.llUiunioPay = null;

        // The listeners hold the final target captured in the constructor, so detaching them stops
        // later taps from reaching a torn-down activity.
        viewPosPay.setOnClickListener(null);
        viewPosPay = null;
        viewUiunioPay.setOnClickListener(null);
        viewUiunioPay = null;

        this.target = null;
    }
}
