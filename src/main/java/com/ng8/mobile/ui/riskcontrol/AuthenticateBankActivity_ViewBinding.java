/*
 * Binds the card-list activity's views by id into its fields and routes clicks on the add-card
 * button and header back button to the activity's onClick. unbind reverses this: it clears the
 * fields, detaches both click listeners and marks the binding as cleared, so a second unbind
 * throws.
 */
package com.ng8.mobile.ui.riskcontrol;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class AuthenticateBankActivity_ViewBinding<T extends AuthenticateBankActivity> implements Unbinder {
    /**
     * Becomes null after unbind; that null is how a repeated unbind is detected.
     */
    protected T target;

    /**
     * The clickable views are kept so unbind can detach their listeners.
     */
    private View addDealBankView;
    private View leftButtonView;

    @UiThread
    public AuthenticateBankActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Each lookup fails with an error naming the field if the id is missing or the view has
        // the wrong type.
        target.mHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'mHeaderTitle'", TextView.class);
        target.mNotMsg = Utils.findRequiredViewAsType(source, R.id.tv_authenrticate_not_msg, "field 'mNotMsg'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list_view, "field 'mRecyclerView'", RecyclerView.class);
        View view;
        // Fetched once as a plain View because it serves both as a field and as a click target;
        // castView then checks its type for the field.
        view = Utils.findRequiredView(source, R.id.btn_add_deal_bank, "field 'mAddDealBank' and method 'onClick'");
        target.mAddDealBank = Utils.castView(view, R.id.btn_add_deal_bank, "field 'mAddDealBank'", RelativeLayout.class);
        addDealBankView = view;
        // Clicks go through DebouncingOnClickListener so a quick double tap cannot open
        // AddDealBankActivity twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.dataLayout = Utils.findRequiredViewAsType(source, R.id.ll_have_data_ui, "field 'dataLayout'", LinearLayout.class);
        target.mPtrFrame = Utils.findRequiredViewAsType(source,R.id.ptr_list_view,"field 'mPtrFrame'", PtrClassicFrameLayout.class);
        // The back button gets only a click listener; no field holds it.
        view = Utils.findRequiredView(source, R.id.tv_header_left_btn, "method 'onClick'");
        leftButtonView = view;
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
        // Guards against calling unbind twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mHeaderTitle = null;
        target.mNotMsg = null;
        target.mRecyclerView = null;
        target.mAddDealBank = null;
        target.dataLayout =null;
        target.mPtrFrame = null;
        // Detaching the listeners drops the anonymous classes that hold the activity.
        addDealBankView.setOnClickListener(null);
        addDealBankView = null;
        leftButtonView.setOnClickListener(null);
        leftButtonView = null;

        this.target = null;
    }
}
