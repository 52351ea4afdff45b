/*
 * Connects UIDoubleExemptionAuthActivity to its layout. The constructor looks up each annotated
 * view by id in the source view and stores it in the activity's field. It also attaches a
 * debouncing click listener to the three clickable views, each forwarding to the activity's
 * onClick. Those three views are kept here so unbind can remove their listeners. unbind then nulls
 * every bound field and the target.
 */
package com.ng8.mobile.ui.doubleexemption;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class UIDoubleExemptionAuthActivity_ViewBinding<T extends UIDoubleExemptionAuthActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can detach their listeners; the card icon has no field in the activity.
     */
    private View viewGoUnfreeze;
    private View viewNoScan;
    private View viewBankCard;

    @UiThread
    public UIDoubleExemptionAuthActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view is of another type; the
        // description string names the field in that error.
        target.mCardNoHeader = Utils.findRequiredViewAsType(source, R.id.tv_card_no, "field 'mCardNoHeader'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_go_unfreeze, "field 'mGoUnfreeze' and method 'onClick'");
        target.mGoUnfreeze = Utils.castView(view, R.id.tv_go_unfreeze, "field 'mGoUnfreeze'", TextView.class);
        viewGoUnfreeze = view;
        // DebouncingOnClickListener drops a second click that arrives before the first has been
        // handled, so a double tap cannot submit twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.mTvCardHint = Utils.findRequiredViewAsType(source, R.id.tv_card_hint, "field 'mTvCardHint'", TextView.class);
        target.mBankName = Utils.findRequiredViewAsType(source, R.id.tv_bank_name, "field 'mBankName'", TextView.class);
        target.mBankImg = Utils.findRequiredViewAsType(source, R.id.iv_bank_img, "field 'mBankImg'", ImageView.class);
        target.mBankBg = Utils.findRequiredViewAsType(source, R.id.rl_bank_bg, "field 'mBankBg'", RelativeLayout.class);
        target.mEdCardNum = Utils.findRequiredViewAsType(source, R.id.ed_card_num, "field 'mEdCardNum'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_no_scan, "field 'mTvCardScan' and method 'onClick'");
        target.mTvCardScan = Utils.castView(view, R.id.tv_no_scan, "field 'mTvCardScan'", TextView.class);
        viewNoScan = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // Bound for its click only, since the activity declares no field for the scan icon.
        view = Utils.findRequiredView(source, R.id.iv_bank_card, "method 'onClick'");
        viewBankCard = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws because target was set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mCardNoHeader = null;
        target.mGoUnfreeze = null;
        target.mTvCardHint = null;
        target.mBankName = null;
        target.mBankImg = null;
        target.mBankBg = null;
        target.mEdCardNum = null;
        target.mTvCardScan = null;

        // Removing the listeners stops the views from keeping the activity reachable after
        // unbinding.
        viewGoUnfreeze.setOnClickListener(null);
        viewGoUnfreeze = null;
        viewNoScan.setOnClickListener(null);
        viewNoScan = null;
        viewBankCard.setOnClickListener(null);
        viewBankCard = null;

        this.target = null;
    }
}
