/*
 * Connects views found under source to fields of UICreditDetail and forwards clicks on eight of
 * them to the target's onClick. The constructor looks up each required view by id, casts it where
 * the field has a concrete type, and stores it on target. For each clickable view it also attaches
 * a debouncing listener and keeps the view in a private field. unbind may run only once: it clears
 * every target field and detaches each listener, and a second call throws IllegalStateException.
 */
package com.zenvito.cardkeeper.ui.carddetail.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvito.cardkeeper.R;

public class UICreditDetail_ViewBinding<T extends UICreditDetail> implements Unbinder {
    /**
     * Held until unbind, which sets it to null; the null is what marks the bindings as cleared.
     */
    protected T target;

    /**
     * These references exist only so unbind can remove the click listeners; the last two views
     * have no matching field on target.
     */
    private View billDetailLabelView;
    private View repayRecordLabelView;

    private View toolbarView;
    private View repayNoneView;
    private View repayPartView;
    private View goRepayView;
    private View feedbackView;
    private View setupView;

    @UiThread
    public UICreditDetail_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.ck_cb_bill_detail_label, "field 'mTvBillDetail' and method 'onClick'");
        // castView throws the same kind of error if the view found is not a TextView, so the
        // layout and the field types must agree.
        target.mTvBillDetail = Utils.castView(view, R.id.ck_cb_bill_detail_label, "field 'mTvBillDetail'", TextView.class);
        billDetailLabelView = view;
        // DebouncingOnClickListener drops a click that comes right after another, so a quick
        // double tap reaches target.onClick only once. The clicked view is passed along, which
        // lets one onClick tell all the buttons apart.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ck_cb_repay_record_label, "field 'mTvRepayRecord' and method 'onClick'");
        target.mTvRepayRecord = Utils.castView(view, R.id.ck_cb_repay_record_label, "field 'mTvRepayRecord'", TextView.class);
        repayRecordLabelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Views with no click handling are looked up and cast in one call and need no private
        // reference.
        target.mTvUpdate = Utils.findRequiredViewAsType(source, R.id.ck_tv_update, "field 'mTvUpdate'", TextView.class);
        // mRlUpdate, like mVLeft, mVRight and mFlRoot below, is bound as a plain View, so no cast
        // can fail for it.
        target.mRlUpdate = Utils.findRequiredView(source, R.id.ck_rl_update, "field 'mRlUpdate'");
        view = Utils.findRequiredView(source, R.id.ck_tv_toolbar, "field 'mTvToolbar' and method 'onClick'");
        target.mTvToolbar = Utils.castView(view, R.id.ck_tv_toolbar, "field 'mTvToolbar'", TextView.class);
        toolbarView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mTvPart = Utils.findRequiredViewAsType(source, R.id.ck_tv_repay_part, "field 'mTvPart'", TextView.class);
        target.mTvNone = Utils.findRequiredViewAsType(source, R.id.ck_tv_repay_none, "field 'mTvNone'", TextView.class);
        target.mIvRepayNone = Utils.findRequiredViewAsType(source, R.id.ck_iv_repay_none, "field 'mIvRepayNone'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.ck_rl_repay_none, "field 'mRlRepayNone' and method 'onClick'");
        target.mRlRepayNone = Utils.castView(view, R.id.ck_rl_repay_none, "field 'mRlRepayNone'", RelativeLayout.class);
        repayNoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ck_rl_repay_part, "field 'mRlRepayPart' and method 'onClick'");
        target.mRlRepayPart = Utils.castView(view, R.id.ck_rl_repay_part, "field 'mRlRepayPart'", RelativeLayout.class);
        repayPartView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mTvBalanceAmount = Utils.findRequiredViewAsType(source, R.id.ck_tv_balance_amount, "field 'mTvBalanceAmount'", TextView.class);
        target.mTvTotalAmount = Utils.findRequiredViewAsType(source, R.id.ck_tv_total_amount, "field 'mTvTotalAmount'", TextView.class);
        target.mTvScore = Utils.findRequiredViewAsType(source, R.id.ck_tv_score, "field 'mTvScore'", TextView.class);
        target.mTvBillDate = Utils.findRequiredViewAsType(source, R.id.ck_tv_bill_date, "field 'mTvBillDate'", TextView.class);
        target.mTvRepayMinimum = Utils.findRequiredViewAsType(source, R.id.ck_tv_repay_minimum, "field 'mTvRepayMinimum'", TextView.class);
        target.mTvRepayDay = Utils.findRequiredViewAsType(source, R.id.ck_tv_repay_day, "field 'mTvRepayDay'", TextView.class);
        target.mTvRepayAmount = Utils.findRequiredViewAsType(source, R.id.ck_tv_repay_amount, "field 'mTvRepayAmount'", TextView.class);
        target.mTvRepayDate = Utils.findRequiredViewAsType(source, R.id.ck_tv_repay_date, "field 'mTvRepayDate'", TextView.class);
        target.mVLeft = Utils.findRequiredView(source, R.id.ck_v_left, "field 'mVLeft'");
        target.mVRight = Utils.findRequiredView(source, R.id.ck_v_right, "field 'mVRight'");
        target.mFlRoot = Utils.findRequiredView(source, R.id.ck_fl_root, "field 'mFlRoot'");
        target.updataIcon = Utils.findRequiredViewAsType(source, R.id.ck_iv_updating, "field 'updataIcon'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.ck_tv_go_repay, "field 'rePayBtn' and method 'onClick'");
        target.rePayBtn = Utils.castView(view, R.id.ck_tv_go_repay, "field 'rePayBtn'", TextView.class);
        goRepayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The feedback and setup views only get a click handler; the target keeps no field for
        // them.
        view = Utils.findRequiredView(source, R.id.ck_iv_feedback, "method 'onClick'");
        feedbackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ck_iv_setup, "method 'onClick'");
        setupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * CallSuper requires any subclass that overrides this method to call it, so that the fields
     * here are also cleared.
     */
    @Override
    @CallSuper
    public void unbind() {
        // Reading the field into a local lets the method check and use target before the field is
        // cleared at the end.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fields stops the target from keeping the view tree alive after unbind.
        target.mTvBillDetail = null;
        target.mTvRepayRecord = null;
        target.mTvUpdate = null;
        target.mRlUpdate = null;
        target.mTvToolbar = null;
        target.mTvPart = null;
        target.mTvNone = null;
        target.mIvRepayNone = null;
        target.mRlRepayNone = null;
        target.mRlRepayPart = null;
        target.mTvBalanceAmount = null;
        target.mTvTotalAmount = null;
        target.mTvScore = null;
        target.mTvBillDate = null;
        target.mTvRepayMinimum = null;
        target.mTvRepayDay = null;
        target.mTvRepayAmount = null;
        target.mTvRepayDate = null;
        target.mVLeft = null;
        target.mVRight = null;
        target.mFlRoot = null;
        target.updataIcon = null;
        target.rePayBtn = null;

        // Removing each listener breaks the link from the views back to target, because every
        // listener captures it.
        billDetailLabelView.setOnClickListener(null);
        billDetailLabelView = null;
        repayRecordLabelView.setOnClickListener(null);
        repayRecordLabelView = null;
        toolbarView.setOnClickListener(null);
        toolbarView = null;
        repayNoneView.setOnClickListener(null);
        repayNoneView = null;
        repayPartView.setOnClickListener(null);
        repayPartView = null;
        goRepayView.setOnClickListener(null);
        goRepayView = null;
        feedbackView.setOnClickListener(null);
        feedbackView = null;
        setupView.setOnClickListener(null);
        setupView = null;

        // This is cleared last, so any later unbind call hits the exception above.
        this.target = null;
    }
}
