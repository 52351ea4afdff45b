/*
 * Connects UICardChoose's view fields and click handling to its layout. The two-argument
 * constructor looks up each required view under the source root, stores it in the activity's
 * fields, and gives the next-step button and the card row debouncing listeners that both forward
 * to target.onClick. unbind undoes this: it nulls the fields and detaches the listeners, and a
 * second call throws.
 */
package com.bramelin.mobile.ui.consume_plan.cardchoose;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramelin.mobile.R;

public class UICardChoose_ViewBinding implements Unbinder {
    private UICardChoose target;

    @UiThread
    public UICardChoose_ViewBinding(UICardChoose target) {
        // The window's decor view is the search root, so the layout must already be set or the
        // required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UICardChoose_ViewBinding(final UICardChoose target, View source) {
        this.target = target;

        target.mBankIcon = Utils.findRequiredViewAsType(source, R.id.iv_card_bank, "field 'mBankIcon'", ImageView.class);
        target.mBankName = Utils.findRequiredViewAsType(source, R.id.tv_bank_name, "field 'mBankName'", TextView.class);
        target.mCardNo = Utils.findRequiredViewAsType(source, R.id.tv_card_no, "field 'mCardNo'", TextView.class);
        target.mEtAmount = Utils.findRequiredViewAsType(source, R.id.et_input_amount, "field 'mEtAmount'", EditText.class);
        // The button is looked up once as a plain View, kept for unbind, then cast for the field.
        View view = Utils.findRequiredView(source, R.id.btn_next_step, "field 'mNextStep' and method 'onClick'");
        target.mNextStep = Utils.castView(view, R.id.btn_next_step, "field 'mNextStep'", Button.class);
        nextStepView = view;
        // The debouncing listener drops rapid repeat clicks, so a double tap does not submit
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        cardInfoView = Utils.findRequiredView(source, R.id.rl_card_info, "method 'onClick'");
        cardInfoView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        UICardChoose target = this.target;
        // target is cleared first, so any later unbind hits this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBankIcon = null;
        target.mBankName = null;
        target.mCardNo = null;
        target.mEtAmount = null;
        target.mNextStep = null;

        // Removing the listeners stops the views from holding the activity through the anonymous
        // classes.
        nextStepView.setOnClickListener(null);
        nextStepView = null;
        cardInfoView.setOnClickListener(null);
        cardInfoView = null;
    }

    private View nextStepView;
    private View cardInfoView;
}
