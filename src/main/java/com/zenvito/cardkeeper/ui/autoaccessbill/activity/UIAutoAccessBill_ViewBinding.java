/*
 * Connects UIAutoAccessBill to its inflated layout. The constructor finds each required view by
 * id, casts it into the activity's field, and gives both header buttons debouncing listeners that
 * call the activity's onClick. unbind reverses this by clearing the fields and detaching the
 * listeners, and a second call throws IllegalStateException.
 */
package com.zenvito.cardkeeper.ui.autoaccessbill.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvito.cardkeeper.R;

public class UIAutoAccessBill_ViewBinding<T extends UIAutoAccessBill> implements Unbinder {
    protected T target;

    /**
     * Button references are kept only so unbind can detach their listeners.
     */
    private View viewHeaderRightBtn;
    private View viewHeaderLeftBtn;

    @UiThread
    public UIAutoAccessBill_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if an id is missing or has another type, and the message
        // names the field.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.ck_tv_header_title, "field 'mTitle'", TextView.class);
        target.mRlGif = Utils.findRequiredViewAsType(source, R.id.ck_rl_access_bill_gif, "field 'mRlGif'", RelativeLayout.class);
        target.mIvMail = Utils.findRequiredViewAsType(source, R.id.ck_iv_mail, "field 'mIvMail'", ImageView.class);
        target.mIvMailBox = Utils.findRequiredViewAsType(source, R.id.ck_iv_mail_box, "field 'mIvMailBox'", ImageView.class);
        target.mTvPrecent = Utils.findRequiredViewAsType(source, R.id.ck_access_bill_precent, "field 'mTvPrecent'", TextView.class);
        target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.ck_rv_auto_access_bill, "field 'mRecycleView'", RecyclerView.class);
        View view;
        // The right button is looked up once and serves both as mRightText and as a click source.
        view = Utils.findRequiredView(source, R.id.ck_tv_header_right_btn, "field 'mRightText' and method 'onClick'");
        target.mRightText = Utils.castView(view, R.id.ck_tv_header_right_btn, "field 'mRightText'", TextView.class);
        viewHeaderRightBtn = view;
        // DebouncingOnClickListener drops clicks arriving in quick succession, so a double tap
        // reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ck_tv_header_left_btn, "method 'onClick'");
        viewHeaderLeftBtn = view;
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
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTitle = null;
        target.mRlGif = null;
        target.mIvMail = null;
        target.mIvMailBox = null;
        target.mTvPrecent = null;
        target.mRecycleView = null;
        target.mRightText = null;

        // Listeners are removed so the views stop referencing the activity after unbind.
        viewHeaderRightBtn.setOnClickListener(null);
        viewHeaderRightBtn = null;
        viewHeaderLeftBtn.setOnClickListener(null);
        viewHeaderLeftBtn = null;

        this.target = null;
    }
}
