/*
 * Looks up twelve views of an order-details screen in a given root view and stores them in the
 * target's fields, then sends clicks on the header's left button to the target's onClick through a
 * debouncing listener. The fields form two groups, the plain names and those ending in Not, each
 * with its own layout, state, receiver, phone and address views. Only the first group also has
 * express company and number views. unbind may run only once: it nulls every field, detaches the
 * listener and clears the target.
 */
package com.ng8.mobile.ui.invite;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class UIOrderDetails_ViewBinding<T extends UIOrderDetails> implements Unbinder {
    protected T target;

    private View clickView;

    @UiThread
    public UIOrderDetails_ViewBinding(final T target, View view) {
        this.target = target;

        // Each lookup fails at bind time if the id is missing from the layout or the view is not
        // the requested type, rather than leaving a null field to fail later.
        target.mLlOrderAlready = Utils.findRequiredViewAsType(view, R.id.ll_order_already, "field 'mLlOrderAlready'", LinearLayout.class);
        target.mLlOrderNot = Utils.findRequiredViewAsType(view, R.id.ll_order_not, "field 'mLlOrderNot'", LinearLayout.class);
        target.mTvOrderState = Utils.findRequiredViewAsType(view, R.id.tv_order_state, "field 'mTvOrderState'", TextView.class);
        target.mTvExpressCompany = Utils.findRequiredViewAsType(view, R.id.tv_express_company, "field 'mTvExpressCompany'", TextView.class);
        target.mTvExpressNo = Utils.findRequiredViewAsType(view, R.id.tv_express_no, "field 'mTvExpressNo'", TextView.class);
        target.mTvGoodReceiver = Utils.findRequiredViewAsType(view, R.id.tv_good_receiver, "field 'mTvGoodReceiver'", TextView.class);
        target.mTvReveiverPhone = Utils.findRequiredViewAsType(view, R.id.tv_receiver_phone, "field 'mTvReveiverPhone'", TextView.class);
        target.mTvAddress = Utils.findRequiredViewAsType(view, R.id.tv_address, "field 'mTvAddress'", TextView.class);
        target.mTvOrderStateNot = Utils.findRequiredViewAsType(view, R.id.tv_order_state_not, "field 'mTvOrderStateNot'", TextView.class);
        target.mTvGoodReceiverNot = Utils.findRequiredViewAsType(view, R.id.tv_good_receiver_not, "field 'mTvGoodReceiverNot'", TextView.class);
        target.mTvReveiverPhoneNot = Utils.findRequiredViewAsType(view, R.id.tv_receiver_phone_not, "field 'mTvReveiverPhoneNot'", TextView.class);
        target.mTvAddressNot = Utils.findRequiredViewAsType(view, R.id.tv_address_not, "field 'mTvAddressNot'", TextView.class);
        // The button is kept in this object rather than on the target, because unbind needs it to
        // remove the listener.
        clickView = Utils.findRequiredView(view, R.id.tv_header_left_btn, "method 'onClick'");
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // this.target is nulled last, so a null here marks a second call to unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mLlOrderAlready = null;
        target.mLlOrderNot = null;
        target.mTvOrderState = null;
        target.mTvExpressCompany = null;
        target.mTvExpressNo = null;
        target.mTvGoodReceiver = null;
        target.mTvReveiverPhone = null;
        target.mTvAddress = null;
        target.mTvOrderStateNot = null;
        target.mTvGoodReceiverNot = null;
        target.mTvReveiverPhoneNot = null;
        target.mTvAddressNot = null;

        clickView.setOnClickListener(null);
        clickView = null;

        this.target = null;
    }
}
